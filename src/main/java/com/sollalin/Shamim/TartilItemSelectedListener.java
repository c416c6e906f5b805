/*
 * Handles a recitation being picked in a spinner. It copies the name, number and code at the same
 * position from the owner's parallel lists, saves the number, resets the repeat counters and stops
 * both players. Playback that was running restarts from startAyah with the new recitation.
 */
package com.sollalin.Shamim;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class TartilItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		final MultiRes owner;

		TartilItemSelectedListener(MultiRes owner)
		{
			this.owner = owner;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// Selections are ignored before the owner is loaded or userInteracted is set. This
			// includes any selection reported when the spinner is first laid out.
			if( owner.isLoaded == true && position >= 0  && owner.userInteracted == true ){
				try{
					// The three lists are read at the same index. If any list is too short, the
					// exception is swallowed, and fields already assigned stay changed.
					owner.tartilName = owner.tartilNames.get(position);
					owner.tartilNumber = owner.tartilNumbers.get(position);
					owner.tartilCode = owner.tartilCodes.get(position);
					// The chosen number is stored under "tartil_num" so it persists.
					MainForm.saveInt( "tartil_num", owner.tartilNumber );

						// One counter resets to a single pass, and the other resets to the
						// configured tartilRepeat count.
						owner.gooyaRepeat = 1;
						owner.gooyaRepeatsLeft = (1);
						owner.tartilRepeatsLeft = owner.tartilRepeat;
					
					if( owner.tartilPlayer.isPlaying() )
						owner.tartilPlayer.stop();
					if( owner.gooyaPlayer.isPlaying() )
						owner.gooyaPlayer.stop();
					// Only playback that was running restarts, from startAyah; otherwise the state
					// stays Stop.
					if(owner.playbackState==PlaybackState.Play)
					{
						owner.playbackState = PlaybackState.Stop;
						owner.currentAyah = owner.startAyah;
						owner.play();
					}else
						owner.playbackState = PlaybackState.Stop;
				}
				catch(Exception ex){}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			Log.d("fff", "fff");
		}
	}
