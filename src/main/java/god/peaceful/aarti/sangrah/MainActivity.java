/*
 * Runs the aarti screen, which shows a pager of wallpapers behind a rotating thali, a slide-down
 * strip of five bells, falling flower and tulsi particles, a looping background track and
 * SoundPool effects. Each of these is started or stopped from onClick. Toggle flags (falling,
 * fallingTulsi, isArti, isBellHidden, isPlaying) record the state of each effect and decide
 * whether the next press starts it or stops it. completeArti starts the effects together and posts
 * a stop 18 seconds later on artiHandler, and ArtiStageStop undoes them and clears that post. The
 * chosen wallpaper lives in the static selectedImage and intro_images, so dialogs and the static
 * imagePosition can read and set it.
 */
package god.peaceful.aarti.sangrah;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appbrain.AppBrain;
import com.plattysoft.leonids.ParticleSystem;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends BasicAddActivity {
    /**
     * Set in viewPager and reassigned by shivImagedilog to the dialog pager's adapter, so after
     * that dialog opens it refers to the dialog's adapter.
     */
    private ViewPagerAdapter mAdapter;
    ImageView image, bell_1, bell_2, bell_3, bell_4, bell_5;
    Animation animArtiRote;
    LinearLayout linSlideBell;
    /**
     * While isPlaying, a press on mute_btn pauses the track; while isBellHidden, a press on
     * bell_btn shows the bell strip.
     */
    boolean isPlaying = true, isBellHidden = true;
    /**
     * Holds the shankh effect at index 0 and the bell at index 1, and is released in onDestroy.
     */
    private SoundPoolPlayer sound;
    Vibrator vibrator;
    /**
     * Anchor view that every particle system emits from; emission is posted to its queue instead
     * of running inside the click.
     */
    View fallView;
    Dialog dialog;
    /**
     * True from completeArti until ArtiStageStop; it picks which of the two the Arti button runs
     * next.
     */
    private boolean isArti = false;
    /** Holds only the aarti's delayed stop, so a stop by hand can remove it. */
    private final Handler artiHandler = new Handler();
    /**
     * Particle count per system; half of it, 7 for 15 by integer division, becomes the emission
     * rate.
     */
    private int maxFlower = 15;
   
    /**
     * Set by the flower button and by completeArti, and cleared by the flower button and
     * ArtiStageStop.
     */
    private boolean falling = false;
    private boolean fallingTulsi=false;
    /**
     * Flower particle systems keyed by drawable id; cancelAll cancels every stored value but
     * leaves the entries in place.
     */
    private SparseArrayCompat<ParticleSystem> systems=new SparseArrayCompat<ParticleSystem>();
    /**
     * Tulsi particle systems keyed by drawable id, cancelled by cancelTulsi.
     */
    private SparseArrayCompat<ParticleSystem> systemstulsi=new SparseArrayCompat<ParticleSystem>();


    /**
     * Wallpapers indexed by pager position; selectedImage and imagePosition index into these 16
     * entries.
     */
    public static int[] mImageResources =
            {
                    R.drawable.wallpaper1,
                    R.drawable.wallpaper2,
                    R.drawable.wallpaper3,
                    R.drawable.wallpaper4,
                    R.drawable.wallpaper5,
                    R.drawable.wallpaper6,
                    R.drawable.wallpaper7,
                    R.drawable.wallpaper8,
                    R.drawable.wallpaper9,
                    R.drawable.wallpaper10,
                    R.drawable.wallpaper11,
                    R.drawable.wallpaper12,
                    R.drawable.wallpaper13,
                    R.drawable.wallpaper14,
                    R.drawable.wallpaper15,
                    R.drawable.wallpaper16,
            };

    /**
     * Of these tracks, this class plays only index 0, in onPostCreate.
     */
    public static int[] bgPlayer = {R.raw.arti1, R.raw.arti2, R.raw.arti3,
            R.raw.arti4, R.raw.arti5, R.raw.arti6, R.raw.arti7, R.raw.arti8,
            R.raw.arti9, R.raw.arti10, R.raw.arti11, R.raw.arti12, R.raw.arti13, R.raw.arti14, R.raw.arti15, R.raw.arti16};
    /**
     * Static so that imagePosition and the dialog callbacks can reach the main pager; it is
     * assigned in viewPager during onCreate.
     */
    public static ViewPager intro_images;
    /**
     * Static, so the chosen position outlives the activity and viewPager reopens the pager there.
     */
    static
    int selectedImage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StartAppSDK.init(MainActivity.this, "YOUR_STARTAPP_APP_ID", true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        AppBrain.init(this);

        ShowAdd();


        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Creating the player starts loading its two effects asynchronously; a press before a load
        // completes plays nothing.
        sound = new SoundPoolPlayer(this);
        image = findViewById(R.id.Arti_thal_iv);
        fallView = findViewById(R.id.fallView);

        bell_1 = findViewById(R.id.bell_1);
        bell_2 = findViewById(R.id.bell_2);
        bell_3 = findViewById(R.id.bell_3);
        bell_4 = findViewById(R.id.bell_4);
        bell_5 = findViewById(R.id.bell_5);

        linSlideBell = findViewById(R.id.lin_bell);
        // Must follow setContentView, because it looks up the pager in the inflated layout.
        viewPager();


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The background track starts only after onCreate has set up the views, and it is always
        // the first entry of bgPlayer. A recreated activity releases the earlier player first, so
        // only one track plays.
        AudioPlay.release();
        AudioPlay.playAudio(this, bgPlayer[0], true);
    }

    /**
     * Builds the main pager and opens it at selectedImage; for example, after the fourth wallpaper
     * was chosen, it opens at 3.
     */
    private void viewPager() {

        intro_images = findViewById(R.id.pager_introduction);
        mAdapter = new ViewPagerAdapter(MainActivity.this, mImageResources);
        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(selectedImage);

    }

    /**
     * The strip is made visible before the slide-down starts, so the animation can be seen.
     */
    private void bellShow() {
        linSlideBell.setVisibility(View.VISIBLE);

        Animation an = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.side_down);
        linSlideBell.startAnimation(an);
    }

    /**
     * Clears any running slide before starting the slide-up; callers set isBellHidden themselves.
     */
    private void bellHide() {
        linSlideBell.clearAnimation();

        Animation anslideup = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_up);
        linSlideBell.startAnimation(anslideup);
        linSlideBell.setVisibility(View.INVISIBLE);
    }

    /**
     * Dispatches on the pressed view's id. Each toggle swaps its button's image together with its
     * flag, so the image shows which action the next press will take.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // Rings the shankh once; only when vibration is enabled does it cancel any running
            // vibration, vibrate for 6 s and call mayBeShowAdd.
            case R.id.shankh_btn:
                sound.playSound(0);
                if (PrefeUtil.getInstance().getValueVibration(MainActivity.this)) {
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    vibrator.vibrate(6000);
                    mayBeShowAdd();

                }
                break;
            // The first press drops the strip, rings the bell once and swings the bells; the next
            // press hides the strip.
            case R.id.bell_btn:
                if (isBellHidden) {
                    bellShow();
                    sound.playSound(1);
                    bellAnimation();
                    isBellHidden = false;
                } else {
                    bellHide();
                    isBellHidden = true;
                    mayBeShowAdd();
                }
                break;
            // The first press starts flowers falling; the second cancels every stored flower
            // system.
            case R.id.flower_btn:
                if (!falling) {
                    fallView.post(new Runnable() {
                        @Override
                        public void run() {
                            flowerAnimation();
                        }
                    });
                    falling = true;
                    ((ImageButton) findViewById(R.id.flower_btn)).setImageResource(R.drawable.ic_flower_pressed_btn);

                } else {
                    falling = false;
                    ((ImageButton) findViewById(R.id.flower_btn)).setImageResource(R.drawable.ic_flower_btn);
                    cancelAll();

                }
                mayBeShowAdd();
                break;
            // Unlike the other toggles, this one calls mayBeShowAdd before it acts.
            case R.id.tulsi_btn:
                mayBeShowAdd();
                if (!fallingTulsi) {
                    fallView.post(new Runnable() {
                        @Override
                        public void run() {
                            tulsiAnimation();
                        }
                    });
                    fallingTulsi = true;
                    ((ImageButton) findViewById(R.id.tulsi_btn)).setImageResource(R.drawable.ic_tulsi_pressed_btn);

                } else {
                    fallingTulsi = false;
                    ((ImageButton) findViewById(R.id.tulsi_btn)).setImageResource(R.drawable.ic_tulsi_btn);
                    cancelTulsi();

                }
                break;
            // Starts the full aarti or stops it; the automatic stop posted in completeArti resets
            // the same button image and flag.
            case R.id.Arti_btn:
                if (!isArti) {
                    completeArti();
                    ((ImageButton) findViewById(R.id.Arti_btn)).setImageResource(R.drawable.ic_thali_pressed_btn);
                    isArti = true;
                } else {
                    ArtiStageStop();
                    ((ImageButton) findViewById(R.id.Arti_btn)).setImageResource(R.drawable.ic_thali_btn);
                    isArti = false;
                }
                
                 mayBeShowAdd();
                break;
            case R.id.read_btn:
                ShowAdd();
                break;
            case R.id.chenge_shiv_btn:

                shivImagedilog();
                break;
            // Pause and resume act on the background track; mayBeShowAdd runs only on resume.
            case R.id.mute_btn:
                if (isPlaying) {
                    AudioPlay.PauseAudio();
                    ((ImageButton) findViewById(R.id.mute_btn)).setImageResource(R.drawable.ic_play_btn);
                    isPlaying = false;
                } else {
                    AudioPlay.ResumeAudio(getApplicationContext());
                    ((ImageButton) findViewById(R.id.mute_btn)).setImageResource(R.drawable.ic_pause_btn);
                    isPlaying = true;
                    
                     mayBeShowAdd();
                }


                break;
            case R.id.select_songs_btn:
                // Opens the picker dialog; the picked position goes straight to the main pager.
                FragmentManager fm = getSupportFragmentManager();
                VotersDialog FragDialog = new VotersDialog();
                // The choice is written to the static selectedImage, so it outlasts this dialog
                // and activity recreation.
                FragDialog.setWallpaperListener(new WallpaperSelectListener() {
                    @Override
                    public void onWallpaperSelected(int pos) {
                        selectedImage = pos;
                        intro_images.setCurrentItem(selectedImage);
                    }
                });
                FragDialog.show(fm, "dialog");
                break;
        }
    }


    /**
     * Rotates the thali for 3 s with 5 repeats, so 6 runs make 18 s, the same as the 18000 ms
     * automatic stop in completeArti.
     */
    private void ArtiTal() {

        animArtiRote = new MyAnimation(image,100);
        animArtiRote.setDuration(3000);
        animArtiRote.setRepeatCount(5);
        image.startAnimation(animArtiRote);
        // The listener hides the thali once the last repeat ends.
        animArtiRote.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image.setVisibility(ImageView.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

        });

    }


    private void flowerAnimation() {


        // The flower drawable id is also the key of this system in systems.
        snowFalling(R.drawable.flower);

    }
    private void tulsiAnimation() {


        // Keyed in systemstulsi under the bell_libs drawable id.
        tulsiFalling(R.drawable.bell_libs);

    }





    /**
     * Each stored system is cancelled but stays in the map; null values are skipped.
     */
    private void cancelAll(){
        for (int a=0;a<systems.size();a++){
            ParticleSystem system=systems.valueAt(a);
            if(system!=null){
                system.cancel();
            }
        }
    }

    /**
     * Same as cancelAll, but for the tulsi systems.
     */
    private void cancelTulsi() {
        for (int a=0;a<systemstulsi.size();a++){
        ParticleSystem system=systemstulsi.valueAt(a);
        if(system!=null){
            system.cancel();
        }
    }}




    /**
     * Builds a system of maxFlower particles, each living 1500 ms, pulled at 90 degrees with
     * random start rotation, spin and downward speed, and fading out over its last 200 ms. It then
     * emits from fallView at p particles per second.
     */
    private void snowFalling(int flowerId) {
        // With maxFlower at 15, p is 7; the guard keeps the rate at 1 when maxFlower is 0 or 1.
        int p = maxFlower / 2;
        if (p == 0) {
            p = 1;
        }

        ParticleSystem system = new ParticleSystem(this, maxFlower, flowerId, 1500)
                .setAcceleration(0.00013f, 90)
                .setInitialRotationRange(0, 180)
                .setRotationSpeed(180)
                .setSpeedByComponentsRange(0f, 0f, 0.01f, 0.3f)
                .setFadeOut(200, new AccelerateInterpolator());
        system.emitWithGravity(fallView, 8, p);
        // Stored so that cancelAll and ArtiStageStop can cancel it.
        systems.put(flowerId,system);

    }

    /**
     * Uses the same particle setup as snowFalling, but stores its system in systemstulsi.
     */
    private void tulsiFalling(int tulsiId) {
        int p = maxFlower / 2;
        if (p == 0) {
            p = 1;
        }

        ParticleSystem system = new ParticleSystem(this, maxFlower, tulsiId, 1500)
                .setAcceleration(0.00013f, 90)
                .setInitialRotationRange(0, 180)
                .setRotationSpeed(180)
                .setSpeedByComponentsRange(0f, 0f, 0.01f, 0.3f)
                .setFadeOut(200, new AccelerateInterpolator());
        system.emitWithGravity(fallView, 8, p);
        // The put replaces the system under this key, which cancelTulsi could then no longer
        // reach, so that one is cancelled first.
        ParticleSystem previous = systemstulsi.get(tulsiId);
        if (previous != null) {
            previous.cancel();
        }
        systemstulsi.put(tulsiId,system);

    }
    /**
     * Restarts vibration for 18 s, the same span as the automatic stop of the aarti.
     */
    private void vibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        vibrator.vibrate(18000);
    }

    /**
     * Starts the aarti in one pass. It drops the bells if they are hidden, rotates the thali,
     * swings the bells with the aarti-length animations, vibrates if enabled, starts looping
     * sounds at indices 1 and 2, and adds flowers and tulsi.
     */
    private void completeArti() {
        // Checks visibility rather than isBellHidden, so a strip that is already down is not
        // animated again.
        if (linSlideBell.getVisibility() == View.INVISIBLE) {
            bellShow();
            isBellHidden = false;
        }
        ArtiTal();
        bellAnimationArtiTime();
        if (PrefeUtil.getInstance()
                .getValueVibration(MainActivity.this)) {
            vibration();
        }
        sound.playSoundRepet(1);
        sound.playSoundRepet(2);

        // Both kinds start only when flowers are not already falling; only falling is set, and
        // fallingTulsi and the flower and tulsi button images stay as they were.
        if (!falling) {
            fallView.post(new Runnable() {
                @Override
                public void run() {
                    flowerAnimation();
                    tulsiAnimation();
                }
            });
            falling = true;

        }

        // stop the aarti automatically once the vibration time has passed
        artiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // ArtiStageStop removes this when the aarti is stopped by hand, so it only ends the
                // aarti that posted it. Any exception from it is dropped.
                try {
                    ArtiStageStop();
                    ((ImageButton) findViewById(R.id.Arti_btn)).setImageResource(R.drawable.ic_thali_btn);
                    isArti = false;
                } catch (Exception e) {
                }
            }
        }, 18000);

    }

    /**
     * Undoes completeArti. It drops the pending automatic stop, hides the thali, stops both loops,
     * cancels all particle systems and vibration, and slides the bells up if they are shown. It
     * clears falling but not fallingTulsi, and callers reset the Arti button and isArti.
     */
    private void ArtiStageStop() {
        artiHandler.removeCallbacksAndMessages(null);
        image.clearAnimation();
        image.setVisibility(ImageView.INVISIBLE);
        sound.stopSound(1);
        sound.stopSound(2);

        cancelAll();
        cancelTulsi();
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (linSlideBell.getVisibility() == View.VISIBLE) {
            bellHide();
            isBellHidden = true;
        }

        falling = false;


    }

    /**
     * Swings the bells in three waves: bell 1 at once, bells 3 and 4 after 500 ms, and bells 2 and
     * 5 after 700 ms. Bells 1 and 4 share rot1, and bells 2 and 5 share rot2.
     */
    private void bellAnimation() {
        final Animation rot1 = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide1);
        final Animation rot2 = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide2);
        final Animation rot3 = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide3);

        bell_1.startAnimation(rot1);

        // These posts go to new Handlers rather than artiHandler, so ArtiStageStop does not remove
        // them; exceptions inside them are dropped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bell_3.startAnimation(rot3);
                    bell_4.startAnimation(rot1);

                } catch (Exception e) {
                }

            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bell_2.startAnimation(rot2);
                    bell_5.startAnimation(rot2);
                } catch (Exception e) {
                }
            }
        }, 700);

    }

    /**
     * Uses the same 0, 500 and 700 ms stagger as bellAnimation, but with the aarti-length slide
     * animations.
     */
    private void bellAnimationArtiTime() {
        final Animation rot1 = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_arti_1);
        final Animation rot2 = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_arti_2);
        final Animation rot3 = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_arti_3);

        bell_1.startAnimation(rot1);

        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        try {

                            bell_3.startAnimation(rot3);
                            bell_4.startAnimation(rot1);
                        } catch (Exception e) {
                        }
                    }
                }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bell_2.startAnimation(rot2);
                    bell_5.startAnimation(rot2);
                } catch (Exception e) {
                }
            }
        }, 700);

    }

   
    /**
     * Shows a borderless dialog with its own wallpaper pager, which opens at position 0. Select
     * copies that pager's position into selectedImage and the main pager, then dismisses the
     * dialog.
     */
    private void shivImagedilog() {
      
        dialog = new Dialog(this);
        // A transparent window background, so only the layout's own content shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_shiv_pic);

        Button select = dialog.findViewById(R.id.select);
        final ViewPager pager = dialog
                .findViewById(R.id.pager);

        mAdapter = new ViewPagerAdapter(MainActivity.this, mImageResources);
        pager.setAdapter(mAdapter);

        pager.setCurrentItem(0);

        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both pagers are built from mImageResources, so this position is valid for
                // intro_images.
                selectedImage = pager.getCurrentItem();

                intro_images.setCurrentItem(selectedImage);

                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Returns the drawable id shown in the main pager and, as a side effect, stores that position
     * in selectedImage. Needs intro_images, which is set only in viewPager.
     */
    public static int imagePosition() {

        // For example, at pager position 2 this stores 2 and returns R.drawable.wallpaper3.
        selectedImage = intro_images.getCurrentItem();

        return mImageResources[selectedImage];

    }


    /**
     * Back does not leave at once; it asks with three choices: rate in the store, exit, or cancel.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle("Exit?");
        d.setMessage("are you sure want to exit?. Thanks");
        d.setPositiveButton(
                "Rate App",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent in = new Intent(Intent.ACTION_VIEW);
                            in.setData(Uri
                                    .parse("market://details?id="
                                            + getPackageName()));
                            startActivity(in);
                        } catch (Exception e) {

                        }
                    }
                });
        d.setNegativeButton(
                "Exit",
                new DialogInterface.OnClickListener() {
                    // Exit finishes the activity, releases the background track, and stops
                    // vibration and both particle kinds; the effect sounds are released later in
                    // onDestroy.
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                        AudioPlay.release();

                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                        cancelTulsi();
                        cancelAll();


                    }
                });
        d.setNeutralButton("Cancel", null);

        d.create().show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending automatic stop so it cannot run after the activity is destroyed.
        artiHandler.removeCallbacksAndMessages(null);
        sound.soundRelease();
    }

    @Override
    protected AppCompatActivity getThisActivity() {
        return this;
    }
}
