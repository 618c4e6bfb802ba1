/*
 * A Runnable that ThreadManager runs on behalf of InterstitialAdLoader.loadAd. It holds the
 * loader, listener and count, which ShowAdCallback reads back through its task reference.
 */
package app.interstitial;

public class ShowAdTask implements Runnable {

    public final InterstitialAdLoader ad;
    public final InterstitialAdLoader.InterstitialAdListener2 listener;
    public final int count;

    public ShowAdTask(final InterstitialAdLoader ad, final InterstitialAdLoader.InterstitialAdListener2 listener, int num) {
        this.ad = ad;
        this.listener = listener;
        this.count = num;
    }

    @Override
    public void run() {
        // 没有传入 listener 时不需要回调
        ShowAdCallback adForNoteCallback = null;
        if (listener != null) {
            adForNoteCallback = new ShowAdCallback(this);
        }
        // With a null callback the load still runs, but no result reaches anyone.
        ad.load(count, adForNoteCallback);
    }
}
