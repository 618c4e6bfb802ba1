package ad.model;

/**
 * The per-vendor source config under the name the placement config (ad.config.AdConfig) uses,
 * where the simple name AdConfig is taken. Its members are on ad.model.AdConfig; the size and
 * flash-button settings of the placement's vendor config are nested here.
 */
public class AdSourceConfig extends AdConfig {

    public static class AdSize2 {
        private final int width;
        private final int height;

        public AdSize2(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    public static class FlashBubbleConfig {
        private boolean enabled = true;
        private boolean needBubble;
        private int animationCount = -1;
        private int animationInterval = 1000;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setNeedBubble(boolean needBubble) {
            this.needBubble = needBubble;
        }

        public void setAnimationCount(int animationCount) {
            this.animationCount = animationCount;
        }

        public void setAnimationInterval(int animationInterval) {
            this.animationInterval = animationInterval;
        }
    }
}
