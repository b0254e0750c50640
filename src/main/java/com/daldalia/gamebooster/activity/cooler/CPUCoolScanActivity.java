/*
 * Runs a timed scan screen that leads into CPU cooling. onCreate sizes the layout from the screen
 * height and starts ProcessScanTask in the background, which fills the shared ProcessCache.entries
 * list with running processes. It also reads the current temperature and starts ProgressTicker,
 * which counts progress up to 100 on screen through the shared handler. Once the count passes 100,
 * the ticker picks one of three outcomes (a result screen for a recent cooling, a result screen
 * below 42, or CPUCoolActivity) and stores it in nextAction. The paused flag, set in onPause and
 * cleared in onResume, holds the ticker back and lets onResume carry out a stored outcome.
 */
package com.daldalia.gamebooster.activity.cooler;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activities.BaseAdActivity;
import app.codec.LongCodec;
import app.boost3.AnalyticsTracker;
import app.boost3.AppLabelHelper;
import common.SessionTracker;
import cooling.CpuCooling;
import thermal.Temperature;
import thermal.TemperatureUnit;
import app.errors.ErrorCodes;
import model.AppEntry;
import model.ProcessEntry;
import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;
import com.jaredrummler.android.processes.AndroidProcesses;
import cache.ProcessCache;
import utils.DrawableUtils;

import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.activity.CommonResultActivity;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.library.widget.CenteringParticlesView;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class CPUCoolScanActivity extends BaseAdActivity implements
		View.OnClickListener {

	/**
	 * Sized in onCreate to 25% of the screen height, with a top margin equal to that height.
	 */
	public RelativeLayout contentLayout;
	/**
	 * Taken from DisplayMetrics.heightPixels; it stays 0 when no window manager is returned, so
	 * every derived height is 0 too.
	 */
	public int screenHeight;
	/**
	 * headerImage and scanImage end up sharing one LayoutParams object, so both get the same 32%
	 * height.
	 */
	public ImageView scanImage, headerImage, spinnerImage;
	public TextView countText, statusText;
	/**
	 * The activity itself, kept so the background task can reach system services and the own
	 * package name.
	 */
	public Context context2;
	/**
	 * Built anew in each onResume and cancelled in onPause.
	 */
	public ObjectAnimator rotateAnimator;
	/**
	 * Shared by the ticker and the lifecycle methods; while true, the ticker only re-polls and
	 * outcomes are deferred to onResume.
	 */
	public boolean paused = false;
	/**
	 * Forwarded to CPUCoolActivity in openCoolActivity.
	 */
	public boolean fromNotification;
	/**
	 * Starts at 1 and is raised before each display, so the first value shown is 2; above 100
	 * means the scan is finished, and 0 marks an outcome as already carried out.
	 */
	public int progress = 1;
	public Handler handler;
	public static final int ZERO = 0;
	/**
	 * Holds one of three encoded action values, which onResume compares case-insensitively.
	 */
	public String nextAction = LongCodec.encode(-10053563516518L);
	/**
	 * Read once in onCreate; the ticker compares it with 42 and showResult reports it.
	 */
	public int currentTemperature = ZERO;
	/**
	 * Comes from an intent extra and falls back to currentTemperature; it is only forwarded to
	 * CPUCoolActivity.
	 */
	public int initialTemperature = ZERO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a9);
		// Cleared here as well as in the task's onPreExecute, so the list from an earlier scan
		// never shows on this screen.
		ProcessCache.entries.clear();
		context2 = CPUCoolScanActivity.this;

		ImageView coverImage = (ImageView) findViewById(R.id.p8);
		scanImage = (ImageView) findViewById(R.id.p7);
		headerImage = (ImageView) findViewById(R.id.p6);
		countText = (TextView) findViewById(R.id.sb);
		contentLayout = (RelativeLayout) findViewById(R.id.sv);
		spinnerImage = (ImageView) findViewById(R.id.j9);
		statusText = (TextView) findViewById(R.id.tu);
		TextView infoText = (TextView) findViewById(R.id.t_);
		LinearLayout grantLayout = (LinearLayout) findViewById(R.id.jx);
		CenteringParticlesView particles = (CenteringParticlesView) findViewById(R.id.u7);

		setTitle(R.string.d5);

		fromNotification = getIntent().getBooleanExtra(
				LongCodec.encode(-11092945602150L), false);
		// When the extra is false and the action equals one constant, the flag becomes whether the
		// action also equals a second constant.
		if (!fromNotification && getIntent().getAction() != null
				&& getIntent().getAction().equals(LongCodec.encode(-11161665078886L))) {
			fromNotification = getIntent()
					.getAction()
					.equals(LongCodec.encode(-11277629195878L));
		}

		final DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(LongCodec.encode(-10830952597094L));
		if (windowManager != null)
			windowManager.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout
				.getLayoutParams();
		// With a 1920 px tall screen, the height is 480 px and the top margin is also 480 px.
		layoutParams.height = screenHeight * 25 / 100;
		layoutParams.setMargins(
				ZERO,
				layoutParams.height, ZERO, ZERO);
		contentLayout.setLayoutParams(layoutParams);
		layoutParams = (RelativeLayout.LayoutParams) headerImage
				.getLayoutParams();
		// Integer math: 1920 * 32 / 100 gives 614, because the fraction .4 is dropped.
		layoutParams.height = screenHeight * 32 / 100;
		headerImage.setLayoutParams(layoutParams);
		scanImage.setLayoutParams(layoutParams);

		// Scan processes
		new ProcessScanTask().execute();

		// Get current temperature
		currentTemperature = CpuCooling.currentTemperature();

		// Get the initial temperature from intent
		initialTemperature = getIntent().getIntExtra(
				LongCodec.encode(-10057858483814L), currentTemperature);

		LongCodec.encode(-10921146910310L);
		int errorAfter = ErrorCodes.code;
		LongCodec.encode(-10968391550566L);

		RandomAccessFile reader1;
		String load;

		// Reads the first line of the file twice, 360 ms apart. Token 5 is taken as idle time, and
		// tokens 2 to 4 and 6 to 8 are summed. A short line or a non-numeric token throws, and the
		// catch below prints it.
		try {
			reader1 = new RandomAccessFile(LongCodec.encode(-11019931158118L), LongCodec.encode(-11067175798374L));
			load = reader1.readLine();

			String[] toks = load.split(LongCodec.encode(-11075765732966L));

			long idle1 = Long.parseLong(toks[5]);
			long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
					+ Long.parseLong(toks[4]) + Long.parseLong(toks[6])
					+ Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

			try {
				// The sleep runs on the thread that called onCreate, so the rest of setup waits
				// 360 ms.
				Thread.sleep(360);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The read position has to go back to the start, or readLine would return the second
			// line instead of a fresh first line.
			reader1.seek(ZERO);
			load = reader1.readLine();
			reader1.close();

			toks = load.split(LongCodec.encode(-11084355667558L));

			long idle2 = Long.parseLong(toks[5]);
			long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
					+ Long.parseLong(toks[4]) + Long.parseLong(toks[6])
					+ Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		int codeAfterRead = ErrorCodes.code;
		statusText.setText(R.string.jz);

		handler = new Handler();
		// The first tick comes after 110 ms and later ones every 50 ms. Progress reaches 100 at
		// about 110 + 98 * 50 = 5010 ms, and the tick at about 5060 ms passes 100 and picks the
		// outcome.
		handler.postDelayed(new ProgressTicker(), 110);
		// Stores the start time of this scan under an encoded key in the session store.
		SessionTracker.instance.putLong(LongCodec.encode(-10109398091366L), System.currentTimeMillis());

		try {
			// Cancels notification id 600; a missing manager or a failure only skips the cancel.
			int[] ids = new int[]{
					600,
			};
			NotificationManager nmManager = (NotificationManager) getSystemService(LongCodec.encode(-11393593312870L));
			if (nmManager != null)
				for (int i = 0; i < ids.length; i++) {
					nmManager.cancel(ids[i]);
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is routed to onBackPressed, which is empty here, so the up button consumes the
		// event and stays on this screen.
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		onBackPressed();
		return true;
	}

	@Override
	public ActivityPresenter createAdHolder() {
		// The ad presenter comes from the factory, chosen by an encoded key.
		return ActivityPresenterFactory.create(LongCodec.encode(-11449427887718L));
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Runs on the main thread through handler, so its reads and writes of paused, progress and
	 * nextAction never race with the lifecycle methods.
	 */
	public class ProgressTicker implements Runnable {
		@Override
		public void run() {
			// While paused, it re-polls every 100 ms and progress does not move.
			if (paused) {
				handler.postDelayed(this, 100);
				return;
			}
			progress++;
			// At progress 37, the text is "37", then an encoded separator, then the jw string.
			if (progress <= 100) {
				// The spans cover the jw label at the end of the text, and the styled text is shown.
				SpannableStringBuilder scoreText = new SpannableStringBuilder(
						String.valueOf(progress) + LongCodec.encode(-9546757375590L) + getResources()
								.getString(R.string.jw));
				int labelStart = scoreText.length() - getResources().getString(R.string.jw).length();
				scoreText.setSpan(new StyleSpan(Typeface.BOLD), labelStart,
						scoreText.length(),
						Spannable.SPAN_POINT_MARK);
				// A relative size of 1f leaves the label at the text's own size.
				scoreText.setSpan(
						new RelativeSizeSpan(1f),
						labelStart,
						scoreText.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				scoreText.setSpan(
						new ForegroundColorSpan(Color.WHITE),
						labelStart,
						scoreText.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (progress <= 100)
					countText.setText(scoreText);
				// Reposting only in this branch means the chain stops once an outcome is reached.
				handler.postDelayed(this, 50);
			} else {
				try {
					// The checks run in this order: a recent cooling, then a temperature below 42,
					// then the cooling screen. nextAction is stored before the paused check so
					// that onResume can carry it out later. No tick is reposted from here, so if
					// the activity is paused now, only onResume can move it forward.
					if (CpuCooling.wasCooledRecently()) {
						nextAction = LongCodec.encode(-9559642277478L);
						if (!paused) {
							progress = 0;
							showResult(true);
							CPUCoolScanActivity.this.finish();
						}
					} else if (currentTemperature < 42) {
						nextAction = LongCodec.encode(-9594002015846L);
						if (!paused) {
							progress = 0;
							showResult(false);
							CPUCoolScanActivity.this.finish();
						}
					} else {
						nextAction = LongCodec.encode(-9615476852326L);
						if (!paused) {
							progress = 0;
							// openCoolActivity finishes this activity itself, so no finish call is
							// needed here.
							openCoolActivity();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onPause() {
		// Set before anything else, so a tick that runs after this holds its outcome instead of
		// starting an activity.
		paused = true;
		spinnerImage.setVisibility(View.GONE);
		if (rotateAnimator != null)
			rotateAnimator.cancel();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rotates the spinner from 0 to 359 degrees over 3000 ms. The loop repeats forever at
		// constant speed until onPause cancels it.
		rotateAnimator = ObjectAnimator.ofFloat(spinnerImage,
				LongCodec.encode(-10448700507750L), 0f, 359f);
		rotateAnimator.setDuration(3000);
		rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.start();
		spinnerImage.setVisibility(View.VISIBLE);
		paused = false;

		// Only true when the ticker passed 100 while paused. Each branch resets progress to 0, so
		// a later resume does not start the same outcome twice.
		if (progress > 100) {
			if (nextAction.equalsIgnoreCase(LongCodec.encode(-9615476852326L))) {
				progress = 0;
				openCoolActivity();
			} else if (nextAction.equalsIgnoreCase(LongCodec.encode(-9559642277478L))) {
				progress = 0;
				showResult(true);
				CPUCoolScanActivity.this.finish();
			} else if (nextAction.equalsIgnoreCase(LongCodec.encode(-9594002015846L))) {
				progress = 0;
				showResult(false);
				CPUCoolScanActivity.this.finish();
			}
		}
	}

	/**
	 * Left empty, so the back key cannot leave the scan.
	 */
	@Override
	public void onBackPressed() {

	}

	/** The ticker re-polls while paused; it ends with the screen. */
	@Override
	public void onDestroy() {
		// Removes every pending tick, including the re-polls made while paused, so no tick runs
		// against the destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Only the branch without a recent cooling records one and shows the converted temperature.
	 */
	public final void showResult(boolean cooledRecently) {
		Intent intent = new Intent(CPUCoolScanActivity.this, CommonResultActivity.class);

		if (cooledRecently) {
			// A recent cooling only sets the message and does not call CpuCooling.
			intent.putExtra(
					LongCodec.encode(-7446518367846L),
					getString(R.string.cf, LongCodec.encode(-10534599853670L)));
		} else {
			// Records a cooling with the current temperature passed as both values before the
			// result is shown.
			CpuCooling.cool(this, currentTemperature, currentTemperature);
			Temperature result = DrawableUtils.describeTemperature(this,
					currentTemperature);
			intent.putExtra(
					LongCodec.encode(-7446518367846L),
					getString(R.string.df, String.valueOf((int) result.value) + ((TemperatureUnit) result.unit).symbol)
			);
		}

		intent.putExtra(LongCodec.encode(-7399273727590L), LongCodec.encode(-7695626471014L));
		startActivity(intent);
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		String key = LongCodec.encode(-10697808610918L);
		// prepare(0) runs before store is used, then an encoded flag is set to true on every call.
		tracker.prepare(0);
		tracker.store.putBoolean(key, true);
	}

	public final void openCoolActivity() {
		LongCodec.encode(-10238247110246L);
		int currentErrorCode = ErrorCodes.code;

		Intent intent = new Intent(getApplicationContext(),
				CPUCoolActivity.class);
		// The cooling screen receives both the notification flag and the starting temperature from
		// this screen's intent.
		intent.putExtra(LongCodec.encode(-10328441423462L), fromNotification);
		intent.putExtra(LongCodec.encode(-10397160900198L), initialTemperature);
		startActivity(intent);
		// Finishing removes the scan screen, so going back from the cooling screen does not return
		// here.
		finish();
	}

	/**
	 * Fills ProcessCache.entries, which is cleared both here and in onCreate.
	 */
	public class ProcessScanTask extends AsyncTask<String, String, String> {

		@Override
		public void onPreExecute() {
			// Runs on the main thread before doInBackground, so the list is empty before any
			// entries are added.
			ProcessCache.entries.clear();
			super.onPreExecute();
		}

		@Override
		public void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * First collects the labels of installed system packages, other than this app, into mApps
		 * for whitelist matching. It then walks running processes by one of two routes and appends
		 * the non-whitelisted ones to ProcessCache.entries.
		 */
		@Override
		public String doInBackground(String... params) {
			ActivityManager am = (ActivityManager) context2
					.getSystemService(LongCodec.encode(-9632656721510L));

			PackageManager pm = getPackageManager();
			try {
				List<ActivityManager.RunningAppProcessInfo> processlst = am
						.getRunningAppProcesses();

				final Context context = context2;
				final ArrayList<AppEntry> mApps = new ArrayList<AppEntry>();
				try {
					int numPackage;
					List<PackageInfo> pkgs = context.getPackageManager()
							.getInstalledPackages(ZERO);
					for (numPackage = ZERO; numPackage < pkgs.size(); numPackage += 1) {
						PackageInfo p = pkgs.get(numPackage);

						// Packages without a versionName are left out, and only packages with
						// FLAG_SYSTEM get an entry.
						if (p.versionName != null) {
							AppEntry ae = new AppEntry();

							if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ZERO) {
								ae.label = p.applicationInfo.loadLabel(
										context.getPackageManager()).toString();
								final String pkgName = p.packageName;
								final String sourceDir = p.applicationInfo.dataDir;

								if (!pkgName.equalsIgnoreCase(AppLabelHelper.selfPackageName(context))) {
									mApps.add(ae);
									int errorCode = ErrorCodes.code;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// With more than one entry from ActivityManager, that list is used. Otherwise the
				// AndroidProcesses library supplies the running processes. A null list throws
				// here, and the outer catch ends the scan.
				if (processlst.size() > 1) {
					for (ActivityManager.RunningAppProcessInfo process : processlst) {
						// collectPackageNames is called again for each process on this route; on
						// the other route it is called once.
						if (collectPackageNames().contains(process.processName)) {
							continue;
						}

						for (Debug.MemoryInfo pidMemoryInfo : am
								.getProcessMemoryInfo(new int[]{process.pid})) {

							ProcessEntry pe = new ProcessEntry();
							try {
								// A process name that is not a package name makes
								// getApplicationInfo throw. The catch then sets the label to the
								// process name, and no entry is added.
								pe.label = pm
										.getApplicationLabel(
												pm.getApplicationInfo(
														process.processName,
														PackageManager.GET_META_DATA))
										.toString();

								if (pe.label
										.equalsIgnoreCase(LongCodec.encode(-9671311427174L))
										|| pe.label
										.equalsIgnoreCase(LongCodec.encode(-9761505740390L))) {
									continue;
								}

								// A process is skipped only when its label matches a system app's
								// label and isWhitelisted accepts that label.
								boolean whiteList = false;
								for (AppEntry appEntry : mApps) {
									if (appEntry.label
											.equalsIgnoreCase(pe.label)) {
										if (DrawableUtils
												.isWhitelisted(pe.label)) {
											whiteList = true;
											break;
										}
									}
								}

								if (!whiteList) {
									pe.packageName = process.processName;
									if (!pe.packageName
											.equalsIgnoreCase(AppLabelHelper.selfPackageName(context2))) {
										// Only visible, service and background importance fall
										// through to the add; other levels are dropped.
										switch (process.importance) {
											case android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:

											case android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:

											case android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
												this
														.publishProgress(
																String.valueOf(pidMemoryInfo
																		.getTotalPss() * 1024),
																LongCodec.encode(-9838815151718L)
																		+ pe.packageName);

												ProcessCache.entries
														.add(pe);
												break;
										}
									}

								}

							} catch (Exception e) {
								e.printStackTrace();
								pe.label = process.processName;
							}
						}
					}
				} else {
					List<AndroidAppProcess> lst = AndroidProcesses
							.getRunningAppProcesses();
					ArrayList<String> safe = collectPackageNames();
					for (AndroidAppProcess process : lst) {
						// Only the part before ':' is checked, so a process "pkg:remote" is
						// matched as "pkg".
						if (safe.contains(process.name.split(":")[ZERO])) {
							continue;
						}
						for (Debug.MemoryInfo pidMemoryInfo : am
								.getProcessMemoryInfo(new int[]{process.pid})) {

							ProcessEntry pe = new ProcessEntry();
							try {
								pe.label = pm
										.getApplicationLabel(
												pm.getApplicationInfo(
														process.name,
														PackageManager.GET_META_DATA))
										.toString();

								if (pe.label
										.equalsIgnoreCase(LongCodec.encode(-9886059791974L))
										|| pe.label
										.equalsIgnoreCase(LongCodec.encode(-9976254105190L))) {
									continue;
								}

								pe.packageName = process.name;
								boolean whiteList = false;
								for (AppEntry appEntry : mApps) {
									if (appEntry.label
											.equalsIgnoreCase(pe.label)) {
										if (DrawableUtils
												.isWhitelisted(pe.label)) {
											whiteList = true;
											break;
										}
									}
								}

								if (!whiteList) {
									if (!pe.packageName.equalsIgnoreCase(AppLabelHelper.selfPackageName(context2))
											&& pidMemoryInfo.getTotalPss() * 1024 != 0) {
										ProcessCache.entries
												.add(pe);
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
								pe.label = process.name;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is only ProcessCache.entries; onPostExecute does nothing with the
			// returned null.
			return null;
		}

		@Override
		public void onPostExecute(String result) {

		}

	}
}
