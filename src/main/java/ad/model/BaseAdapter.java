package ad.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import ad.report.AdErrorCallback;
import ad.report.Logger;
import ads.core.base.adapter.AdValueCallback;

/**
 * Loader of one vendor source. The vendor adapters (net.vallara.ads.adadapter.*) extend it and are
 * created by their vendor type through create(), which finds the class with AdapterLoader.
 * A subclass loads in onLoad() and answers once with notifyLoaded or notifyLoadFailed.
 */
public abstract class BaseAdapter {

    public interface LoadCallback {
        void onLoad(BaseAdapter adapter, List<AdItem> ads, AdErrorCallback error);
    }

    public final Context context;
    public final AdConfig adConfig;
    /** The same source config as adConfig, under the name the adapters use. */
    public final AdConfig config;
    public LoadCallback loadListener;
    public AdValueCallback priceListener;
    public boolean loading;
    public boolean finished;
    public boolean released;
    public long loadStartTime;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseAdapter(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
        this.config = adConfig;
    }

    /**
     * Creates the adapter of the source's vendor type by name; null when no adapter class is
     * built for it or it cannot be created.
     */
    public static BaseAdapter create(Context context, AdConfig adConfig) {
        if (adConfig == null || adConfig.getVendor() == null) {
            return null;
        }
        Class<?> cls = AdapterLoader.loadAdapterClass(adConfig.getVendor().getName());
        if (cls == null || !BaseAdapter.class.isAssignableFrom(cls)) {
            Logger.debug("BaseAdapter", "no adapter for " + adConfig.getVendor().getName());
            return null;
        }
        try {
            Constructor<?> constructor = cls.getConstructor(Context.class, AdConfig.class);
            return (BaseAdapter) constructor.newInstance(context, adConfig);
        } catch (Throwable e) {
            Logger.debug("BaseAdapter", "create " + cls.getName() + " failed: " + e);
            return null;
        }
    }

    public Context getContext() {
        return context;
    }

    public AdConfig getConfig() {
        return adConfig;
    }

    public void setLoadListener(LoadCallback loadListener) {
        this.loadListener = loadListener;
    }

    public void setPriceListener(AdValueCallback priceListener) {
        this.priceListener = priceListener;
    }

    /** Whether the vendor SDK is ready to load; an adapter whose SDK needs init overrides it. */
    protected boolean isSdkInitialized() {
        return true;
    }

    /** Sets the vendor's default cache limits on the config (AdConfig.setCacheSettings). */
    public void applyDefaultConfig() {
    }

    public boolean isBidding() {
        return adConfig != null && adConfig.isBidding();
    }

    /** Starts the vendor load. */
    protected abstract void onLoad();

    public void load() {
        // One load per adapter: a request makes a new adapter for each load.
        if (loading || finished || released) {
            return;
        }
        loading = true;
        loadStartTime = System.currentTimeMillis();
        applyDefaultConfig();
        if (!isSdkInitialized()) {
            if (!initRequested && requestSdkInit()) {
                return;
            }
            notifyLoadFailed(AdErrors.createInitError(adConfig.getVendor().getName()));
            return;
        }
        try {
            onLoad();
        } catch (Throwable e) {
            notifyLoadFailed(AdErrors.createError(9, "Adapter unexpected exception: " + e));
        }
    }

    public boolean initRequested;

    /**
     * Starts the vendor SDK through the adapter's static initializeSDK(Application, Runnable) hook;
     * the load runs again once the SDK answers. False when the adapter has no such hook.
     */
    private boolean requestSdkInit() {
        initRequested = true;
        if (!(context.getApplicationContext() instanceof android.app.Application)) {
            return false;
        }
        try {
            java.lang.reflect.Method init = getClass().getMethod("initializeSDK", android.app.Application.class, Runnable.class);
            init.invoke(null, (android.app.Application) context.getApplicationContext(), new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    load();
                }
            });
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (Throwable e) {
            Logger.debug("BaseAdapter", "initializeSDK failed: " + e);
            return false;
        }
    }

    /** Asks the vendor for its price; the base has none to give and answers with an error. */
    public void queryPrice() {
        if (priceListener != null) {
            if (adConfig != null && adConfig.getPrice() > 0) {
                priceListener.onValue(adConfig.getPrice());
            } else {
                priceListener.onError(AdErrors.createErrorForCode(20));
            }
        }
    }

    /** Marks the vendor request as sent. */
    public void onLoadStarted() {
        loadStartTime = System.currentTimeMillis();
        Logger.debug("BaseAdapter", "load started " + adConfig);
    }

    public void notifyLoaded(final List<? extends AdItem> ads) {
        final List<AdItem> result = new ArrayList<>();
        if (ads != null) {
            result.addAll(ads);
        }
        if (result.isEmpty()) {
            notifyLoadFailed(AdErrors.createErrorForCode(20));
            return;
        }
        deliver(result, null);
    }

    public void notifyLoadFailed(AdErrorCallback error) {
        deliver(null, error);
    }

    private void deliver(final List<AdItem> ads, final AdErrorCallback error) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (finished || released) {
                    if (ads != null) {
                        for (AdItem ad : ads) {
                            ad.release();
                        }
                    }
                    return;
                }
                finished = true;
                loading = false;
                if (loadListener != null) {
                    loadListener.onLoad(BaseAdapter.this, ads, error);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** Called once on release; an adapter drops its vendor objects here. */
    public void onRelease() {
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        loadListener = null;
        priceListener = null;
        onRelease();
    }
}
