/*
 * Runnable that carries the string given to onSelected so doOnce can later pass it to
 * FlashListener.logNewUserTheme.
 */
package app.flash;

public class FlashLogTask implements Runnable{
    private final FlashListener listener;
    private final String themeName;
    public FlashLogTask(FlashListener listener, String themeName){
        this.listener = listener;
        this.themeName = themeName;
    }
        @Override
        public void run() {
            listener.logNewUserTheme(themeName);
        }

}
