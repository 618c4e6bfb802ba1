/*
 * Plays a sound chosen by permission type and ROM flags up to three times, spaced by a per-sound
 * delay. start() records the type and posts checkTask. Each run of checkTask calls dispatchCheck,
 * which picks runStrategy or runLegacyCheck. These raise attemptCount, store SoundPlayer's return
 * value in savedSetting and set delaySeconds, which checkTask uses to repost itself. stop()
 * cancels the repost and passes savedSetting to stopSound. All state sits on the one instance from
 * getInstance().
 */
package app.watcher;

import android.os.Build;

import ad.report.Logger;
import app.callscreen.util.SoundPlayer;
import com.superapps.util.Threads;
import lib.base.core.RomFlags;
import lib.base.core.rom.RomChecker;

import java.util.concurrent.TimeUnit;

public class PermissionMonitor {
	/**
	 * -1 means not started or stopped; start() sets it to 0 and each prompt adds one.
	 */
	public int attemptCount = -1;
	/**
	 * Each matched case overwrites this, so a type no case matches keeps the last value (10 on a
	 * fresh instance).
	 */
	public int delaySeconds = 10;
	public boolean running = false;
	public String permissionType;
	/**
	 * Return value of the last playSound call, later passed to stopSound; 0 means there is nothing
	 * to stop.
	 */
	public int savedSetting;
	public Runnable checkTask = new Runnable() {

		// Example: counts 0, 1 and 2 each allow a prompt that raises the count by one. At 3 the
		// next run ends the monitor, so at most three prompts play.
		public final boolean canRetry() {
			return attemptCount != -1 && attemptCount < 3;
		}

		@Override
		public void run() {
			if (!canRetry()) {
				if (attemptCount >= 3) {
					PermissionUtils.onMonitorStop();
					// Attempts used up: the monitor is stopped, so start() works again.
					running = false;
				}
				return;
			}
			dispatchCheck();
			// The repost waits for the delay that the prompt just chosen set.
			Threads.postDelayed(this, TimeUnit.SECONDS.toMillis(delaySeconds));
		}
	};


	/**
	 * Only Phone, AccessNotifications and AutoStart match here; any other type leaves savedSetting
	 * and delaySeconds as they were.
	 */
	public final void applyBasicCheck() {
		switch (permissionType) {
			case "Phone":
				savedSetting = SoundPlayer.getInstance().playSoundK();
				delaySeconds = 8;
				break;
			case "AccessNotifications":
				savedSetting = SoundPlayer.getInstance().playSoundJ();
				delaySeconds = 9;
				break;
			case "AutoStart":
				savedSetting = SoundPlayer.getInstance().playSoundI();
				delaySeconds = 11;
				break;
			default:
		}
	}

	public final void applyFallbackCheck() {
		switch (permissionType) {
			case "Phone":
				savedSetting = SoundPlayer.getInstance().playSoundS();
				delaySeconds = 8;
				break;
			case "AccessNotifications":
				savedSetting = SoundPlayer.getInstance().playSoundQ();
				delaySeconds = 8;
				break;
			case "AutoStart":
				// Android 10 (API 29) and later get a different AutoStart sound and a longer
				// delay.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					savedSetting = SoundPlayer.getInstance().playSoundN();
					delaySeconds = 10;
				} else {
					savedSetting = SoundPlayer.getInstance().playSoundM();
					delaySeconds = 7;
				}
				break;
			case "DrawOverlay":
				savedSetting = SoundPlayer.getInstance().playSoundP();
				delaySeconds = 7;
				break;
			case "ReadContact":
			case "WriteContact":
			case "CallLog":
			case "Storage":
				savedSetting = SoundPlayer.getInstance().playSoundO();
				delaySeconds = 10;
				break;
			case "PostNotification":
				savedSetting = SoundPlayer.getInstance().playSoundR();
				delaySeconds = 8;
				break;
			default:
		}
	}

	public final void applyExtendedCheck() {
		switch (permissionType) {
			case "ReadContact":
			case "WriteContact":
			case "CallLog":
			case "Storage":
				savedSetting = SoundPlayer.getInstance().playSoundL();
				delaySeconds = 9;
				break;
			case "Phone":
				savedSetting = SoundPlayer.getInstance().playSoundK2();
				delaySeconds = 7;
				break;
			case "AccessNotifications":
				savedSetting = SoundPlayer.getInstance().playSoundJ();
				delaySeconds = 9;
				break;
			case "AutoStart":
			case "ShowOnLock":
			case "BackgroundPopup":
				savedSetting = SoundPlayer.getInstance().playSoundI2();
				delaySeconds = 9;
				break;
			default:
		}
	}

	public final void applyOverlayCheck() {
		switch (permissionType) {
			case "Phone":
				savedSetting = SoundPlayer.getInstance().playSoundW2();
				delaySeconds = 6;
				break;
			case "AccessNotifications":
				savedSetting = SoundPlayer.getInstance().playSoundJ();
				delaySeconds = 9;
				break;
			case "AutoStart":
				savedSetting = SoundPlayer.getInstance().playSoundV();
				delaySeconds = 9;
				break;
			case "ShowOnLock":
				savedSetting = SoundPlayer.getInstance().playSoundX();
				delaySeconds = 8;
				break;
			case "BackgroundPopup":
				savedSetting = SoundPlayer.getInstance().playSoundY();
				delaySeconds = 9;
				break;
			default:
		}
	}

	public final void dispatchCheck() {
		if (PermissionUtils.isStrategySupported()) {
			runStrategy();
		} else if (RomChecker.isPrimaryLegacyRom() || RomChecker.isSecondaryLegacyRom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			runLegacyCheck();
		} else {
			// No prompt fits this ROM: the attempts are used up, so the task ends next run.
			attemptCount = 3;
		}
	}

	public final void runLegacyCheck() {
		// The count rises before the switch, so an unmatched type still uses up an attempt.
		attemptCount++;
		switch (permissionType) {
			case "Phone":
				savedSetting = SoundPlayer.getInstance().playSoundK2();
				delaySeconds = 7;
				break;
			case "AccessNotifications":
				if (RomFlags.isFallbackRom) {
					savedSetting = SoundPlayer.getInstance().playSoundQ();
					delaySeconds = 8;
				} else {
					savedSetting = SoundPlayer.getInstance().playSoundJ();
					delaySeconds = 9;
				}
				break;
			case "AutoStart":
				// Without the fallback flag, AutoStart falls through and shares the ShowOnLock
				// sound.
				if (RomFlags.isFallbackRom) {
					savedSetting = SoundPlayer.getInstance().playSoundN();
					delaySeconds = 10;
					break;
				}
				// falls through
			case "ShowOnLock":
			case "BackgroundPopup":
				savedSetting = SoundPlayer.getInstance().playSoundI2();
				delaySeconds = 9;
				break;
			case "ReadContact":
			case "WriteContact":
			case "CallLog":
			case "Storage":
				if (RomFlags.isFallbackRom) {
					savedSetting = SoundPlayer.getInstance().playSoundO();
					delaySeconds = 10;
				} else {
					savedSetting = SoundPlayer.getInstance().playSoundL();
					delaySeconds = 9;
				}
				break;
			default:
				break;
		}
	}

	public final void runStrategy() {
		attemptCount++;
		// The flags are tried in this order and only the first one set applies. With none set, the
		// attempt is still counted but no sound plays.
		if (RomFlags.isFallbackRom) {
			applyFallbackCheck();
		} else if (RomFlags.isExtendedRom) {
			applyExtendedCheck();
		} else if (RomFlags.isOverlayRom) {
			applyOverlayCheck();
		} else if (RomFlags.isBasicRom) {
			applyBasicCheck();
		}
	}

	public final void restoreSetting() {
		if (savedSetting != 0) {
			SoundPlayer.getInstance().stopSound(savedSetting);
		}
	}

	public static PermissionMonitor getInstance() {
		return InstanceHolder.getInstance();
	}

	public void start(final String permissionType) {
		// A second start while running is logged and ignored, and the first type stays in effect.
		if (running) {
			Logger.log("isStart should not be true!!!");
			return;
		}
		PermissionUtils.onMonitorStart();
		running = true;
		attemptCount = 0;
		this.permissionType = permissionType;
		// The first check runs as soon as it is posted, not after delaySeconds.
		Threads.post(checkTask);
	}

	public void stop() {
		if (!running) {
			return;
		}
		running = false;
		PermissionUtils.onMonitorStop();
		restoreSetting();
		// Resetting to -1 makes canRetry false, so a run already dequeued returns without
		// prompting.
		attemptCount = -1;
		Threads.removeCallbacks(checkTask);
	}

	public static class InstanceHolder {

		/**
		 * Created when the JVM first initializes InstanceHolder, which happens once, so every
		 * caller shares this object.
		 */
		public static final PermissionMonitor instance = new PermissionMonitor();

		public static PermissionMonitor getInstance() {
			return instance;
		}
	}
}
