/*
 * Shows a fixed-size, untitled dialog whose tab strip and swipeable pager both switch between a
 * track list and a settings page, kept in step through each other's change listeners. Picking a
 * track plays it through AudioPlay, records it in the shared static playing index, forwards the
 * position to the registered WallpaperSelectListener and closes the dialog. The settings page
 * adjusts AudioPlay volume, persists repeat and vibration flags through PrefeUtil, and uses the
 * playing index to choose the track for its ringtone and alarm actions. setWallpaperListener must
 * be called before a track is picked for the position to reach the caller.
 */
package god.peaceful.aarti.sangrah;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import god.peaceful.aarti.sangrah.multi.Wallpaper;

public class VotersDialog extends DialogFragment {

	/**
	 * Index of the last track picked in the track list; -1 means none yet. It is static, so it
	 * outlives a single dialog and is read by the list highlight and the ringtone and alarm
	 * buttons.
	 */
	static int playing = -1;
	private VotersPagerAdapter adapter;
	private ViewPager viewPager;
	private FragmentTabHost mTabHost;
	/**
	 * May be null, in which case a pick only plays the track and dismisses the dialog.
	 */
	WallpaperSelectListener wall;

	public void setWallpaperListener(WallpaperSelectListener wall) {
		this.wall = wall;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The 300 by 350 dp size is converted to pixels with the screen density, so at density 2.0
		// the window becomes 600 by 700 pixels.
		Window window = getDialog().getWindow();
		float d = getResources().getDisplayMetrics().density;
		window.setLayout((int) (300 * d), (int) (350 * d));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature must be requested before the dialog's content is set, which happens
		// after this method returns.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.voters_dialog, container);
		 mTabHost = view.findViewById(R.id.tabs);
		    mTabHost.setup(getActivity(), getChildFragmentManager());

		    // Both tabs host an empty placeholder Fragment; the visible pages come from the
		    // ViewPager below, with tab index matching page index.
		    mTabHost.addTab(mTabHost.newTabSpec("tab1")
		            .setIndicator("Tracks"), Fragment.class, null);
		    mTabHost.addTab(mTabHost.newTabSpec("tab2")
		            .setIndicator("Settings"), Fragment.class, null);

		    // Only the first tab gets the indicator background at start; the others get it when
		    // their page is selected.
		    mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_indicator_holo);
		   
	    for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++) {

	        // The null check skips any tab indicator that has no view with the platform title id.
	        TextView tv = mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); 
	        if(tv!=null){
	        tv.setTextColor(Color.WHITE);
	        }

	       }   
	    
	  
		this.adapter = new VotersPagerAdapter(getChildFragmentManager(),
				new IOnSelectedListener() {

					// Called by the track list after it has started playback; the dialog closes
					// whether or not a listener is set.
					@Override
					public void onSelected(int position) {
						if (wall != null) {
							wall.onWallpaperSelected(position);
						}
						dismiss();
					}
				});
		// Two titles to match getCount; getPageTitle reads this array, so it must be set before
		// any page title is requested.
		this.adapter.setTitles(new String[] { "Default","User"});
		this.viewPager = view.findViewById(R.id.pager);
		this.viewPager.setAdapter(this.adapter);
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Swiping the pager selects the matching tab and gives that tab the indicator
				// background.
				mTabHost.setCurrentTab(position);
				 mTabHost.getTabWidget().getChildAt(position).setBackgroundResource(R.drawable.tab_indicator_holo);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
		
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// The tab id string is ignored; the current index is used so tabs 0 and 1 map
				// straight to pages 0 and 1.
				int position=mTabHost.getCurrentTab();
				viewPager.setCurrentItem(position);
			}
		});
		return view;
	}

	/**
	 * Carries the zero-based row of the picked track from a pager page back to the dialog.
	 */
	public static interface IOnSelectedListener {

		void onSelected(int position);

	}

	/**
	 * First pager page: a fixed list of 16 titles whose row positions index MainActivity.bgPlayer.
	 */
	public static class DefaultSongList extends ListFragment {

		List<String> voters;
		IOnSelectedListener listener;

		/**
		 * Set by the pager adapter when it builds the page through getItem. A page the fragment
		 * manager restores on its own is not built there and keeps a null listener, which is why
		 * the click handler checks for null.
		 */
		public void setCallback(IOnSelectedListener listener) {
			this.listener = listener;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// Rows are added in resource order, so row n plays bgPlayer[n]; any added row needs a
			// matching bgPlayer entry at the same index.
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.mytextview);
			arrayAdapter.add(getString(R.string.list_1));
			arrayAdapter.add(getString(R.string.list_2));
			arrayAdapter.add(getString(R.string.list_3));
			arrayAdapter.add(getString(R.string.list_4));
			arrayAdapter.add(getString(R.string.list_5));
			arrayAdapter.add(getString(R.string.list_6));
			arrayAdapter.add(getString(R.string.list_7));
			arrayAdapter.add(getString(R.string.list_8));
			arrayAdapter.add(getString(R.string.list_9));
			arrayAdapter.add(getString(R.string.list_10));
			arrayAdapter.add(getString(R.string.list_11));
			arrayAdapter.add(getString(R.string.list_12));
			arrayAdapter.add(getString(R.string.list_13));
			arrayAdapter.add(getString(R.string.list_14));
			arrayAdapter.add(getString(R.string.list_15));
			arrayAdapter.add(getString(R.string.list_16));

			setListAdapter(arrayAdapter);
			

			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE); 
			// Highlights the previously picked track when the page is rebuilt.
			getListView().setItemChecked(VotersDialog.playing, true);
			getListView().setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The current track is released before the new one starts. The static index is
					// updated afterwards so the ringtone and alarm buttons and later list builds
					// see this pick.
					AudioPlay.release();
					AudioPlay.playAudio(getContext(),MainActivity.bgPlayer[position], true);
					VotersDialog.playing = position;
					if (listener != null) {
						listener.onSelected(position);
					   }
				}
			});
		}
	}

	/**
	 * Second pager page holding the settings controls, which setUpSettings binds once the view
	 * exists.
	 */
	public static class UserSongList extends Fragment {

		IOnSelectedListener listener;

		public void setCallback(IOnSelectedListener listener) {
			this.listener = listener;
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.dialog_setting, container,
					false);
			return root;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			final Activity c = getActivity();
			setUpSettings(view, c);
			
		}

		private void setUpSettings(View view, final Activity c) {

			final SeekBar seekVol = view.findViewById(R.id.seekbars);
			// Initial values are loaded before any listener is attached, so loading neither calls
			// AudioPlay.volume nor re-saves the preferences.
			seekVol.setProgress(AudioPlay.getVolume());

			seekVol.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// fromUser is ignored, so programmatic setProgress calls, such as the reset
					// button's, also change the volume.
					AudioPlay.volume(progress);
					}
			});

			final CheckBox checkeRepet = view
					.findViewById(R.id.checkBox_Repet);

			final CheckBox checkevibrate = view
					.findViewById(R.id.checkBox_vibrat);

			checkeRepet.setChecked(PrefeUtil.getInstance().getValueRepet(c));
			checkevibrate
					.setChecked(PrefeUtil.getInstance().getValueVibration(c));

			// Tapping the whole row toggles its checkbox, which fires the change listener below
			// and saves the new value.
			view.findViewById(R.id.lin_repet).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							checkeRepet.toggle();
						}
					});
			view.findViewById(R.id.lin_vib).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							checkevibrate.toggle();
						}
					});

			checkeRepet.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					PrefeUtil.getInstance().saveRepet(c, isChecked);

				}
			});
			checkevibrate
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							PrefeUtil.getInstance().saveVibration(c, isChecked);
						}
					});
			final TextView ringtoneBtn = view
					.findViewById(R.id.txt_ringtone);
			final TextView alarmBtn = view
					.findViewById(R.id.txt_alarm);
			final TextView wallpaperBtn = view
					.findViewById(R.id.txt_wallpaper);
			final TextView resetBtn = view
					.findViewById(R.id.txt_resetall);

			ringtoneBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses whichever track was last picked in the default list, or before any pick the
					// first track, which plays from the start.
					Alart.Ringtone(c, MainActivity.bgPlayer[Math.max(VotersDialog.playing, 0)]);
									}
			});
			// Picks its track the same way as the ringtone button.
			alarmBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Alart.AlarmSet(c, MainActivity.bgPlayer[Math.max(VotersDialog.playing, 0)]);
				}
			});
			wallpaperBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Wallpaper.getSavedUri(c, MainActivity.imagePosition());
				}
			});
			resetBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both flags are saved as true and the checkboxes are then re-read from
					// PrefeUtil. Their change listeners fire only if a box actually flips, and
					// they save the same true value again.
					PrefeUtil.getInstance().saveVibration(c, true);
					PrefeUtil.getInstance().saveRepet(c, true);
					checkeRepet
							.setChecked(PrefeUtil.getInstance().getValueRepet(
									c));
					checkevibrate
							.setChecked(PrefeUtil.getInstance()
									.getValueVibration(c));
					// setProgress(100) reaches onProgressChanged only when progress was not
					// already 100, so the volume is also set directly. Playback then restarts with
					// the R.raw.aum_chant track.
					seekVol.setProgress(100);
					 AudioPlay.volume(100);
					 AudioPlay.release();
					 AudioPlay.playAudio(c, R.raw.aum_chant,true);
					Toast.makeText(c, " Reset All setting", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Non-static inner class that builds the two pager pages on demand and hands each one the same
	 * selection callback.
	 */
	public class VotersPagerAdapter extends FragmentPagerAdapter {

		String[] titles;
		IOnSelectedListener listener;

		/**
		 * Leaves the listener null, so a track picked on a page built by this adapter is played
		 * but not forwarded, and the dialog stays open.
		 */
		public VotersPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public VotersPagerAdapter(FragmentManager fm, IOnSelectedListener listener) {
			super(fm);
			this.listener = listener;
		}

		@Override
		public Fragment getItem(int num) {
			Fragment fragment;
			// Position 0 is the track list. Any other position is the settings page, which with
			// getCount of 2 means position 1.
			if (num == 0) {
				fragment = new DefaultSongList();
				((DefaultSongList) fragment).setCallback(this.listener);
			} else {
				fragment = new UserSongList();
				((UserSongList) fragment).setCallback(this.listener);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Throws if setTitles was never called or the array is shorter than getCount.
			return titles[position];
		}

		public void setTitles(String[] titles) {
			this.titles = titles;
		}
	}

}
