/*
 * Tracks battery level, plug source, temperature and a derived charging state from
 * ACTION_BATTERY_CHANGED broadcasts, and posts changes to registered listeners, each through its
 * own Handler. register installs the receiver once; handleBatteryIntent updates the fields and
 * decides which notifications to post. While the battery stays full on a charger, a one-second
 * tick adds the time spent full to ChargingTimeTracker, which persists it in preferences. That
 * accumulated time moves the state from trickle to full after ten minutes and drives the
 * remaining-time estimate, and unplugging after a full charge resets it.
 */
package com.tormerio.libcharging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.superapps.util.Preferences;

import java.util.concurrent.ConcurrentHashMap;

public class HSChargingManager
{
    private static HSChargingManager  instance;
    
    /**
     * Percentage from raw level * 100 / scale, e.g. 45 of 50 gives 90; stays -1 until a broadcast
     * carries a valid level and scale.
     */
    private int                       level        = -1;                                       // current charged level
    /**
     * Raw EXTRA_LEVEL value, not a percentage; it is compared with scale to detect a full battery
     * and reported as-is to onLevelChanged.
     */
    private int                       lastLevel    = -1;                                       // battery level received last time
    private int                       scale        = -1;
    /**
     * Degrees Celsius; the -1 start value means the first broadcast notifies unless it reports
     * exactly -1.0.
     */
    private float                     lastTemperature = -1;
    /**
     * UNKNOWN also stands for unplugged, which is what isPlugged tests.
     */
    private BatteryPluggedSource plugged      = BatteryPluggedSource.UNKNOWN;                  // plugged source
    private boolean                   registered;                                              // indicate the battery monitor is registered or not
    /**
     * Maps each listener to the Handler its callbacks are posted on.
     */
    private ConcurrentHashMap<BatteryListener, Handler> listeners    = new ConcurrentHashMap<BatteryListener, Handler>();
    private ConcurrentHashMap<Object, Handler>          keyedHandlers = new ConcurrentHashMap<Object, Handler>();
    private final ChargingTimeTracker timeTracker = new ChargingTimeTracker();
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the singleton.
     */
    private Handler tickHandler = new Handler() {

        @Override
        public void handleMessage( Message msg )
        {
            // removeMessages before rescheduling keeps a single pending tick, even when a
            // broadcast has sent an immediate one alongside the delayed one.
            if ( msg.what == MSG_ID_ON_TICK )
            {
                onTick();
                // Reschedule the tick message for next second.
                tickHandler.removeMessages( MSG_ID_ON_TICK );
                tickHandler.sendEmptyMessageDelayed( MSG_ID_ON_TICK, ONE_SECOND );
            }
        }

    };
    
    public enum BatteryPluggedSource
    {
        USB        ( BatteryManager.BATTERY_PLUGGED_USB ),
        AC         ( BatteryManager.BATTERY_PLUGGED_AC ),
        /**
         * The literal 4 equals BatteryManager.BATTERY_PLUGGED_WIRELESS.
         */
        WIRELESS   ( 4 ),
        /**
         * OR of all three sources; get matches it only if a broadcast reports exactly that
         * combined value.
         */
        ANY        ( BatteryManager.BATTERY_PLUGGED_AC | BatteryManager.BATTERY_PLUGGED_USB | 4 ),
        UNKNOWN    ( -1 );
        
        public int value;
        
        BatteryPluggedSource( int value )
        {
            this.value = value;
        }
        
        /**
         * Exact match on value; anything unlisted, including 0 for running on battery, maps to
         * UNKNOWN and so counts as unplugged.
         */
        public static BatteryPluggedSource get( int value ){
            for( BatteryPluggedSource ps : BatteryPluggedSource.values() ){
                if( ps.value == value ){
                    return ps;
                }
            }
            return UNKNOWN;
        }
    };
    
    public enum HSChargingState {
        STATE_UNKNOWN,
        STATE_DISCHARGING,
        STATE_CHARGING_SPEED,
        STATE_CHARGING_CONTINUOUS,
        STATE_CHARGING_TRICKLE,
        STATE_CHARGING_FULL
    }
    
    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized HSChargingManager getInstance()
    {
        if ( instance == null )
            instance = new HSChargingManager();
        return instance;
    }
    
    private HSChargingManager()
    {
    }
    
    /**
     * Registered without a scheduler handler, so broadcasts arrive on the main thread.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            handleBatteryIntent( intent );
        }
    };
    
    /**
     * Iterates under the same lock that add and remove take; callbacks are posted, not called, so
     * listener code never runs inside the lock.
     */
    private void notifyTemperatureChanged(final float oldValue, final float newValue ){
        synchronized( listeners ){
            for( final BatteryListener listener : listeners.keySet() ){
                listeners.get(listener).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTemperatureChanged(oldValue,newValue);
                    }
                });

            }
        }
    }

    private void notifyRemainingTime( final int time )
    {
        synchronized( listeners ){
            for( final BatteryListener listener : listeners.keySet() ){
                listeners.get(listener).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRemainingTimeChanged( time );
                    }
                });

            }
        }
    }
    
    private void notifyLevelChanged( final int oldLevel, final int newLevel )
    {
        synchronized( listeners ){
            for( final BatteryListener listener : listeners.keySet() ){
                listeners.get(listener).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLevelChanged(oldLevel,newLevel);
                    }
                });
            }
        }
    }
    
    private void handleBatteryIntent( Intent intent )
    {
        if ( intent == null )
            return;
        final String action = intent.getAction();
        if ( TextUtils.isEmpty( action ) )
        {
            return;
        }
        if ( action.equals( Intent.ACTION_BATTERY_CHANGED ) )
        {
            // Captured before level or plugged change, so the state notification compares before
            // and after this broadcast.
            HSChargingState oldState = getChargingState();
            int newValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            BatteryPluggedSource plugType = BatteryPluggedSource.get( intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryPluggedSource.UNKNOWN.value) );
            // A broadcast missing level or scale leaves the previous percentage in place.
            if ( newValue >= 0 && scale > 0 )
            {
                level = newValue * 100 / scale;
            }
            // Level, state and time notifications fire only when the raw level or plug source
            // changed; a temperature-only broadcast skips them.
            if ( lastLevel != newValue || plugged != plugType )
            {
                plugged = plugType;
                HSChargingState newState = getChargingState();
                notifyLevelChanged( lastLevel, newValue );
                lastLevel = newValue;
                notifyStateChanged(oldState, newState );
                // No estimate is sent while discharging or before the level is known.
                if ( newState != HSChargingState.STATE_UNKNOWN && newState != HSChargingState.STATE_DISCHARGING )
                {
                    int[] sec = computeRemainingTime();
                    // Converts {hours, minutes} to minutes, e.g. {1, 1} becomes 61.
                    notifyRemainingTime( sec[0] * 60 + sec[1] );
                }
            }
            // Raw level equal to scale means full; each such broadcast on a charger sends an
            // immediate tick, which starts or keeps the one-second ticking.
            if ( lastLevel == scale && isPlugged() )
            {
                tickHandler.sendEmptyMessage( MSG_ID_ON_TICK );
            }
            else
            {
                tickHandler.removeMessages( MSG_ID_ON_TICK );
                // Unplugged: the full-charge clock starts again at the next full charge.
                if ( !isPlugged() && timeTracker.getLatestFullTime() != 0 )
                {
                    timeTracker.reset();
                }
                // Plugged but below full: the gap until full again is not counted.
                else if ( isPlugged() && timeTracker.getLatestFullTime() != 0 )
                {
                    timeTracker.clearLatestFullTime();
                }
            }

            // The extra is in tenths of a degree Celsius, so 315 becomes 31.5; a missing extra
            // gives -1.0.
            int newTemperature = intent.getIntExtra("temperature", -10);
            float cTemp =  (float)newTemperature/(float)(10);

            // Any change of a tenth of a degree or more posts a notification.
            if (cTemp != lastTemperature){
                notifyTemperatureChanged(lastTemperature, cTemp );
                lastTemperature = cTemp;
            }
        }
    }
    
    private void notifyStateChanged( final HSChargingState from, final HSChargingState to )
    {
        synchronized( listeners ){
            for( final BatteryListener listener : listeners.keySet() ){
                listeners.get(listener).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(from,to);
                    }
                });
            }
        }
    }
    
    /**
     * Returns {hours, minutes}; minutes stays -1 when unknown or discharging, so
     * getRemainingMinutes then yields -1.
     */
    private int[] computeRemainingTime()
    {
        int[] ret = { 0, -1 }; // hours, minutes
        final HSChargingState state = getChargingState();
        if ( state == HSChargingState.STATE_CHARGING_SPEED || state == HSChargingState.STATE_CHARGING_CONTINUOUS )
        {
            // Linear estimate of 100 s per missing percent plus 600 s. Level 60 gives 40 * 100 +
            // 600 = 4600 s: 1 h 16 min on USB, or 3680 s, 1 h 1 min, on other sources.
            int totalSec = (int) ( ( 100 - level ) * SECOND_PER_PERCENT + SECOND_CHARGING_CONTINUOUS );
            if ( plugged != BatteryPluggedSource.USB )
            {
                // Sources other than USB shorten the estimate to 80 percent.
                totalSec *= PERCENT_ON_NONE_USB;
            }
            ret[0] = totalSec / 3600;    // hours
            ret[1] = totalSec % 3600 / 60;    // minutes
        }
        else if ( state == HSChargingState.STATE_CHARGING_TRICKLE )
        {
            // Counts down what remains of the ten minutes at full, rounding a partial minute up:
            // 270 s accumulated leaves 330 s, giving 0 h and 5 + 1 = 6 min.
            long leftMilli = CHARGING_FULL_MILLI_SECOND - timeTracker.getAccumulatedMillis();
            long totalSec = leftMilli / 1000;
            ret[0] = (int) ( totalSec / 3600 );    // hours
            long leftMin = totalSec % 3600;
            if ( leftMin % 60 != 0 )
            {
                ret[1] = (int) (leftMin / 60) + 1;    // minutes
            }
            else
            {
                ret[1] = (int) (leftMin / 60);    // minutes
            }
        }
        else if ( state == HSChargingState.STATE_CHARGING_FULL )
        {
            ret[0] = 0;
            ret[1] = 0;
        }
        return ret;
    }
    
    private void onTick()
    {
        // Full time accumulates only at 100 percent; below that the tick returns at once.
        if ( level != 100 )
        {
            return;
        }
        long nowTime = System.currentTimeMillis();
        long lastTime = timeTracker.getLatestFullTime();
        // The first tick after a clear has no start time and only records one at the end; each
        // later tick adds the time since the previous tick, about one second.
        if ( lastTime != 0 )
        {
            HSChargingState lastState = getChargingState();
            // Minutes and state are sampled before and after adding the time, so listeners hear
            // only when the minute count changes or trickle turns into full.
            int lastRemainingMinutes = getRemainingMinutes();
            timeTracker.addAccumulated( nowTime - lastTime );
            HSChargingState newState = getChargingState();
            int newRemainingMinutes = getRemainingMinutes();
            if ( lastRemainingMinutes != newRemainingMinutes )
            {
                int[] sec = computeRemainingTime();
                notifyRemainingTime( sec[0] * 60 + sec[1] );
            }
            if ( lastState == HSChargingState.STATE_CHARGING_TRICKLE && newState == HSChargingState.STATE_CHARGING_FULL )
            {
                notifyStateChanged( HSChargingState.STATE_CHARGING_TRICKLE, HSChargingState.STATE_CHARGING_FULL );
                notifyRemainingTime( 0 );
            }
        }
        // Off the charger a started clock is reset; on the charger now becomes the start of the
        // next interval.
        if ( !isPlugged() )
        {
            if ( lastTime != 0 )
            {
                timeTracker.reset();
            }
        }
        else
        {
            timeTracker.setLatestFullTime( nowTime );
        }
    }
    
    /**
     * add a listener to listen the battery changed event
     */
    public void addListener( BatteryListener listener )
    {
        addListener( listener, null );
    }

    /**
     * add a listener to listen the battery changed event
     */
    public void addListener( BatteryListener listener, Handler handler )
    {
        // A null handler means callbacks run on the main thread; adding the same listener again
        // replaces its handler.
        synchronized( listeners )
        {
            if ( handler == null )
            {
                handler = new Handler( Looper.getMainLooper() );
            }
            listeners.put( listener, handler );
        }
    }
    
    public synchronized void register()
    {
        // The flag, guarded by synchronized, keeps the receiver from being registered twice.
        if ( registered )
            return;
        
        IntentFilter filter = new IntentFilter();
        filter.addAction( Intent.ACTION_BATTERY_CHANGED );
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
        // right away and the fields fill in soon after.
        HSApplication.getContext().registerReceiver( batteryReceiver, filter );

        registered = true;
    }
    
    /**
     * remove a listener
     */
    public void removeListener( BatteryListener listener )
    {
        synchronized( listeners ){
            listeners.remove( listener );
        }
    }
    
    /**
     * get the battery level 
     * @return value in [0, 100], -1 if can not fetch the value
     */
    public int getLevel()
    {
        return level;
    }
    
    /**
     * return minutes until charging be full.
     */
    public int getRemainingMinutes()
    {
        int[] sec = computeRemainingTime();
        int totalRemainingMinutes = sec[0] * 60 + sec[1];
        return totalRemainingMinutes;
    }
    
    /**
     * 
     * @return true if is charging, false if not plugged
     */
    public boolean isPlugged()
    {
        return plugged != BatteryPluggedSource.UNKNOWN;
    }

    /**
     * 
     * @return the confirmed charging state 
     */
    public HSChargingState getChargingState()
    {
        // Checks in order: invalid level is unknown, unplugged is discharging, up to 80 percent is
        // speed, 81 to 99 continuous, and 100 is trickle until ten minutes at full have
        // accumulated, then full; e.g. 100 with seven minutes accumulated is trickle.
        if ( level < 0 || level > 100 )
        {
            return HSChargingState.STATE_UNKNOWN;
        }
        if ( !isPlugged() )
        {
            return HSChargingState.STATE_DISCHARGING;
        }
        if ( level <= 80 )
        {
            return HSChargingState.STATE_CHARGING_SPEED;
        }
        if ( level < 100 )
        {
            return HSChargingState.STATE_CHARGING_CONTINUOUS;
        }
        long totalMilli = timeTracker.getAccumulatedMillis();
        if ( totalMilli < CHARGING_FULL_MILLI_SECOND )
        {
            return HSChargingState.STATE_CHARGING_TRICKLE;
        }
        else
        {
            return HSChargingState.STATE_CHARGING_FULL;
        }
    }
    
    public interface BatteryListener
    {
        public void onLevelChanged( int from, int to );
        public void onStateChanged(HSChargingState from, HSChargingState to );
        public void onRemainingTimeChanged( int minutes );

        void onTemperatureChanged(float oldTemperature, float newTemperature);
    }
    
    private static class ChargingTimeTracker
    {
        /**
         * Static and created on first use, so every tracker shares one preferences file.
         */
        private static Preferences prefs;
        private static Preferences getPrefs()
        {
            if ( prefs == null )
            {
                prefs = Preferences.getPreferences( HSApplication.getContext(), PREFS_NAME );
            }
            return prefs;
        }
        
        private long latestFullTime;
        private long accumulatedMillis;
        /**
         * Persistence is throttled: a value is written only once it moves more than two minutes
         * past the stored one, about one write per two minutes of ticking.
         */
        private long saveIntervalMillis = 2 * 60 * 1000;
        
        long getAccumulatedMillis()
        {
            // Zero means not loaded yet, so the stored value is read lazily; a true zero simply
            // rereads preferences.
            if ( accumulatedMillis == 0 )
            {
                accumulatedMillis = 
                    getPrefs().getLong( PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY, 0 );
            }
            return accumulatedMillis;
        }
        
        void addAccumulated( long milli )
        {
            if ( accumulatedMillis == 0 )
            {
                accumulatedMillis = getAccumulatedMillis();
            }
            accumulatedMillis += milli;
            // accumulatedMillis == milli means the total was zero before this add, so the first
            // addition is written at once.
            if ( accumulatedMillis == milli 
                    || accumulatedMillis - getPrefs().getLong( PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY, 0 ) > saveIntervalMillis )
            {
                getPrefs().putLong( PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY, accumulatedMillis );
            }
        }
        
        long getLatestFullTime()
        {
            if ( latestFullTime == 0 )
            {
                latestFullTime = getPrefs().getLong( PREFS_LATEST_TIME_OF_CHARGING_FULL, 0 );
            }
            return latestFullTime;
        }
        
        void setLatestFullTime( long value )
        {
            latestFullTime = value;
            // After a clear the stored value is 0, so the next call with a current timestamp
            // always writes.
            if ( latestFullTime - getPrefs().getLong( PREFS_LATEST_TIME_OF_CHARGING_FULL, 0 ) > saveIntervalMillis )
            {
                getPrefs().putLong( PREFS_LATEST_TIME_OF_CHARGING_FULL, value );
            }
        }
        
        /**
         * Clears only the start time; accumulated full time survives, so after dipping below full
         * on the charger counting resumes from the stored total.
         */
        private void clearLatestFullTime()
        {
            latestFullTime = 0;
            getPrefs().putLong( PREFS_LATEST_TIME_OF_CHARGING_FULL, 0 );
        }
        
        /**
         * Clears both values in memory and in preferences, so the next full charge counts from
         * zero.
         */
        void reset()
        {
            latestFullTime = 0;
            accumulatedMillis = 0;
            getPrefs().putLong( PREFS_LATEST_TIME_OF_CHARGING_FULL, 0 );
            getPrefs().putLong( PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY, 0 );
        }
    }

    private final static int ONE_SECOND = 1000;

    private final static int MSG_ID_ON_TICK = 102;
    private static final String PREFS_NAME = "ChargingPrefs";
    private static final String PREFS_LATEST_TIME_OF_CHARGING_FULL = "PREFS_LATEST_TIME_OF_CHARGING_FULL";
    private static final String PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY = "PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY";
    /**
     * Ten minutes at full separate trickle from full.
     */
    private static final long CHARGING_FULL_MILLI_SECOND = 600L * 1000L;
    private static final float PERCENT_ON_NONE_USB = 0.8f;
    /**
     * Fixed 600 s added to every speed or continuous estimate.
     */
    private static final long SECOND_CHARGING_CONTINUOUS = 600L;
    /**
     * 100 s assumed per percent still to charge.
     */
    private static final int SECOND_PER_PERCENT = 100;
}
