package common_logic.playaudio_simpleUI;

public class PlayerUtils {


	/**
	 * Function to convert milliseconds time to Timer Format
	 * Dau`vao hien thi ra  1:23 
	 * */
	public static String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";

		// Convert total duration into time
		   int hours = (int)( milliseconds / (1000*60*60));
		   // Example: 3725000 ms gives 1 hour, 2 minutes, 5 seconds, shown as 1:02:05.
		   int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		   int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		// Add hours if there
		if(hours > 0){
			finalTimerString = hours + ":";
		}

		// Prepending 0 to seconds if it is one digit
		if(seconds < 10){ 
			secondsString = "0" + seconds;
		}else{
			secondsString = "" + seconds;}

		finalTimerString = finalTimerString + (hours > 0 && minutes < 10 ? "0" : "") + minutes + ":" + secondsString;

		// return timer string
		return finalTimerString;
	}
	
	/**
	 * Function to get Progress percentage
	 * @param currentDuration
	 * @param totalDuration
	 * */
	public static int getProgressPercentage(long currentDuration, long totalDuration){
		Double percentage = (double) 0;

		// Works in whole seconds, so the percentage advances only once per second.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		// calculating percentage
		percentage =(((double)currentSeconds)/totalSeconds)*100;

		// return percentage
		return percentage.intValue();
	}

	/**
	 * Function to change progress to timer
	 * @param progress
	 * @param totalDuration
	 * returns current duration in milliseconds
	 * */
	public static int progressToTimer(int progress, int totalDuration) {
		// Example: progress 50 of 185000 ms gives 185 s, then 92 s, returned as 92000 ms;
		// sub-second parts are dropped.
		totalDuration = totalDuration / 1000;
		int currentDuration = 0;

		currentDuration = (int) (((double)progress) / 100 * totalDuration);

		// return current duration in milliseconds
		return currentDuration * 1000;
	}
}
