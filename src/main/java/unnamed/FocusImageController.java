/*
 * Fills a poster carousel from the content server. initialize registers this object as the
 * carousel's tap callback, and requestImages fetches the hot-image config. That starts one image
 * load per item, and each loaded bitmap goes to the carousel together with its item. A tap whose
 * action data is empty fetches the config again; any other tap opens the action data as a web
 * page.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.finance.cms.CmsHotImageConfig;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.ui.home.FocusImageViewGroup;
import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.web.WebBrowser;

/**
 * Fills the old home page's poster carousel: asks the CMS for the posters, loads each image into
 * the carousel, and opens a tapped poster's page (a placeholder tap asks for the posters again).
 */
public class FocusImageController implements OnFocusEventCallback {

    /**
     * Path of the poster config, appended to DomainConfig.baseUrl when requested.
     */
    static final String HOT_IMAGE_CONFIG = "content/resource/mobile/hot_image.cfg";

    private final Context context;
    private final FocusImageViewGroup group;

    public FocusImageController(Context context, FocusImageViewGroup group) {
        this.context = context;
        this.group = group;
    }

    public void initialize() {
        group.setFocusImageEvent(this);
    }

    public void requestImages() {
        CmsManager.getInstance().getHotImageConfig(DomainConfig.baseUrl + HOT_IMAGE_CONFIG,
                new Response.Listener<CmsHotImageConfig>() {
                    @Override
                    public void onResponse(CmsHotImageConfig config) {
                        // A null config or a null item list adds nothing to the carousel.
                        if (config != null && config.items != null) {
                            for (CmsHotImageConfig.Item item : config.items) {
                                // Each item loads on its own, so setHotImage is called in the
                                // order the images arrive, not in the config's order.
                                loadImage(item);
                            }
                        }
                    }
                }, null);
    }

    private void loadImage(final CmsHotImageConfig.Item item) {
        CmsManager.getInstance().getImageLoader().get(item.img_url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // Volley's ImageLoader may answer at once with a null bitmap when the image is not
                // cached yet, then again once it loads; the null check skips that first call.
                if (bitmap != null) {
                    group.setHotImage(item, bitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onFocusImageClick(String actionType, String actionData, String itemId, String itemName) {
        // Empty or null actionData stands for a poster with no page, so the tap refetches the
        // posters; otherwise actionData is the page address, opened together with itemName.
        if (TextUtils.isEmpty(actionData)) {
            requestImages();
        } else {
            WebBrowser.start(context, actionData, itemName);
        }
    }
}
