// Stand-in for the share platforms' SDKs (Weibo, WeChat, QQ): keeps what is shared and answers success.
package share;

import android.content.Context;
import android.content.Intent;

import com.sina.sinagame.share.entity.ShareSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Each share is kept (shared() lists them) and succeeds. WeChat answers, as its SDK does, by
 * starting the app's <package>.wxapi.WXEntryActivity, which hands the answer back through
 * handleIntent; the other platforms answer at once.
 */
public class ShareService {
    static final String EXTRA_PLATFORM = "platform";

    private static final List<Share> shared = new ArrayList<Share>();
    private static Listener pending;

    /**
     * Hears that a share succeeded.
     */
    public interface Listener {
        void onComplete(String platform);
    }

    /**
     * One share: the platform (PlatformType's name), the item's id and what was shared.
     */
    public static class Share {
        public final String platform;
        public final String id;
        public final String title;
        public final String content;
        public final String imgUrl;
        public final String webUrl;

        Share(String platform, String id, ShareSelectModel model) {
            this.platform = platform;
            this.id = id;
            this.title = model.getTitle();
            this.content = model.getContent();
            this.imgUrl = model.getImgUrl();
            this.webUrl = model.getWeb_url();
        }
    }

    public static synchronized List<Share> shared() {
        return new ArrayList<Share>(shared);
    }

    public static synchronized void share(Context context, String platform, String id, ShareSelectModel model, Listener listener) {
        shared.add(new Share(platform, id, model));
        if (platform.startsWith("Wechat")) {
            pending = listener;
            context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra(EXTRA_PLATFORM, platform));
        } else {
            listener.onComplete(platform);
        }
    }

    /**
     * WeChat's answer, as the app's WXEntryActivity received it.
     */
    public static void handleIntent(Intent intent) {
        Listener listener;
        synchronized (ShareService.class) {
            listener = pending;
            pending = null;
        }
        if (listener != null && intent.hasExtra(EXTRA_PLATFORM)) {
            listener.onComplete(intent.getStringExtra(EXTRA_PLATFORM));
        }
    }
}
