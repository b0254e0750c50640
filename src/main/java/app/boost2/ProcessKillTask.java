/*
 * Runs in the background to measure and end other apps' processes for the game screen. It reads
 * and writes the activity's runningProcesses list and its totalMemory counter.
 * SpeedGameActivity.updateMemoryInfo runs both before and after the work. doInBackground reloads
 * the process list and skips the activity's collected packages and a few labels. For each
 * remaining process it adds the memory to totalMemory and asks the system to kill it.
 */
package app.boost2;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Debug;

import com.daldalia.gamebooster.activity.gamebooster.SpeedGameActivity;

import de.mateware.snacky.R;

import app.codec.LongCodec;
import app.errors.ErrorCodes;

import java.util.ArrayList;
import java.util.Objects;

public class ProcessKillTask extends AsyncTask {
	public final SpeedGameActivity activity;

	public ProcessKillTask(SpeedGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground(Object[] params) {
		String[] args = (String[]) params;

		SpeedGameActivity gameActivity = this.activity;
		int bKillFlag = SpeedGameActivity.DEFAULT_STATE;
		// This runs before the try block, so a null activity makes the task fail rather than being
		// printed and ignored.
		Objects.requireNonNull(gameActivity);
		ActivityManager activityManager = (ActivityManager) gameActivity.getSystemService(LongCodec.encode(-11810205140582L));

		PackageManager packageManager = gameActivity.getPackageManager();

		try {
			// The old list is emptied first. If the system service is missing, an existing list
			// stays empty, the size check below sees 0, and killBackgroundApps is called instead.
			if (gameActivity.runningProcesses != null) {
				gameActivity.runningProcesses.clear();
			}

			if (activityManager != null) {
				gameActivity.runningProcesses = activityManager.getRunningAppProcesses();
			}

			if (gameActivity.runningProcesses == null) {
				return null;
			}

			if (gameActivity.runningProcesses.size() < 2) {
				gameActivity.killBackgroundApps();
				return null;
			}

			ArrayList<String> packageNames = gameActivity.collectPackageNames();

			for (int index = 0; index < gameActivity.runningProcesses.size(); ++index) {
				try {
					// Flag 128 is PackageManager.GET_META_DATA. A process name that is not an
					// installed package name throws NameNotFoundException, and the inner catch
					// skips that process.
					String label = packageManager
							.getApplicationLabel(packageManager.getApplicationInfo(gameActivity.runningProcesses.get(index).processName,
									128))
							.toString();
					if (!packageNames.contains(gameActivity.runningProcesses.get(index).processName)
							&& !label.equalsIgnoreCase(LongCodec.encode(-11848859846246L))
							&& !label.equalsIgnoreCase(LongCodec.encode(-11939054159462L))
							&& !label.equalsIgnoreCase(gameActivity.getString(R.string.app_name))) {
						int[] pids = new int[] { gameActivity.runningProcesses.get(index).pid };
						Debug.MemoryInfo[] memoryInfos = new Debug.MemoryInfo[0];

						if (activityManager != null) {
							memoryInfos = activityManager.getProcessMemoryInfo(pids);
						}

						// Only background, visible and service processes count towards the freed memory
						for (Debug.MemoryInfo memoryInfo : memoryInfos) {
							if (gameActivity.runningProcesses.get(index).importance == 400
									|| gameActivity.runningProcesses.get(index).importance == 200
									|| gameActivity.runningProcesses.get(index).importance == 300) {
								// getTotalPss reports kilobytes, so a process using 2048 kB adds
								// 2,097,152 bytes to totalMemory.
								gameActivity.totalMemory += memoryInfo.getTotalPss() * 1024;
							}
						}

						for (Debug.MemoryInfo memoryInfo : memoryInfos) {
							LongCodec.encode(-12016363570790L);
							String processName = gameActivity.runningProcesses.get(index).processName;
							int errorCode = ErrorCodes.code;
							// getProcessMemoryInfo returns one entry per requested pid, so this
							// kills each process once. When activityManager is null the array
							// stays empty, so this call is never reached.
							activityManager.killBackgroundProcesses(gameActivity.runningProcesses.get(index).processName);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Always returns null, so onPostExecute receives null and casts it.
		return null;
	}

	@Override
	public void onPostExecute(Object result) {
		String message = (String) result;
		SpeedGameActivity.updateMemoryInfo(this.activity);
		super.onPostExecute(message);
	}

	@Override
	public void onPreExecute() {
		SpeedGameActivity.updateMemoryInfo(this.activity);
		super.onPreExecute();
	}
}
