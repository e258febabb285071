/*
 * Robolectric tests for the screens around the main page. They cover the settings switch and rows,
 * the web page, feedback sent to the content server, the resource picker through preview and
 * apply, and two dialog fragments. Each test builds its activity with Robolectric and checks
 * started intents, toasts and files. The private list helper reaches the picker's first child
 * list, which appears asynchronously.
 */
package com.nb.finger.magic.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.feedback.FeedbackActivity;
import com.nb.finger.magic.ui.finger.FingerPreviewActivity;
import com.nb.finger.magic.ui.finger.FingerResourceActivity;
import com.nb.finger.magic.ui.finger.online.EffectCategoryOnlineFragment;
import com.nb.finger.magic.ui.web.WebActivity;
import com.nb.wpfinger.core.MagicWallpaperService;
import com.nb.wpfinger.core.SetWallpaperActivity;
import com.nb.wpfinger.core.WallpaperTestSupport;
import com.zeus.comm.fragment.ConfirmDialogFragment;
import com.zeus.comm.fragment.ProgressDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.finger.main.core.feature.finger.ResourceFragment;
import app.network.ContentServerRule;
import app.wallpaper.apply.WallpaperFiles;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public ContentServerRule content = new ContentServerRule();

    /**
     * The application context is used for intents, WallpaperManager, Glide and the current
     * wallpaper path.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsSwitchTurnsTheWallpaperEffectOffAndOn() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A service with an attached engine lets applyEffect show whether the setting is honoured:
        // each click on the middle row toggles it, and the effect goes null and then comes back.
        MagicWallpaperService service = Robolectric.setupService(MagicWallpaperService.class);
        MagicWallpaperService.WallpaperEngine engine = WallpaperTestSupport.attach(service, false);
        assertTrue(settings.binding.selectBox.isChecked());

        settings.binding.middleLayout.performClick();
        engine.applyEffect();
        assertNull(engine.surfaceView.effect);

        settings.binding.middleLayout.performClick();
        engine.applyEffect();
        assertTrue(engine.surfaceView.effect != null);
        assertEquals("v 1.0", settings.binding.titleText.getText().toString());
    }

    @Test
    public void settingsRowsOpenTheirPages() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The right row starts the terms page and the left row the privacy page, each by a url
        // extra; the top row opens FeedbackActivity.
        settings.binding.rightLayout.performClick();
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertEquals("http://app.example/misc/?do=App.Policy.Tos", terms.getStringExtra("url"));
        settings.binding.leftLayout.performClick();
        assertEquals("http://app.example/misc/?do=App.Policy.Privacy", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        settings.binding.topLayout.performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The terms intent is reused to build WebActivity, whose web view must have loaded that
        // same url.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, terms).setup().get();
        assertEquals("http://app.example/misc/?do=App.Policy.Tos", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void feedbackReachesTheServer() throws InterruptedException {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.feedback_content)).setText("More leaves, please");
        feedback.findViewById(R.id.feedback_send).performClick();
        // The activity finishes after sending, and the server's first upload must contain the
        // typed text.
        WallpaperTestSupport.idleUntil(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        assertTrue(content.server.uploads.get(0).contains("More leaves, please"));
    }

    @Test
    public void resourcePickerPreviewsALocalCopyOfTheBackgroundThatApplySets() throws InterruptedException {
        // The background is a file on the local server, passed with its id "wp03" through
        // createIntent.
        String url = "http://127.0.0.1:" + content.server.port() + "/file/wallpapers/wp03.png";
        FingerResourceActivity activity = Robolectric.buildActivity(FingerResourceActivity.class,
                FingerResourceActivity.createIntent(context, url, "wp03")).setup().get();
        ResourceFragment picker = (ResourceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        // The wait checks for null first because list returns null until the child fragment and
        // its binding exist; more than two items are needed because position 2 is tapped.
        WallpaperTestSupport.idleUntil(() -> picker.categoriesAdded && list(picker) != null
                && list(picker).getAdapter().getItemCount() > 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(context).setWallpaperComponent(new ComponentName(context, MagicWallpaperService.class));

        // "none", then a default effect: each previews on a local file of the background
        for (int position : new int[]{0, 2}) {
            list(picker).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.finger_effect_choose_item_riv).performClick();
            WallpaperTestSupport.idleUntil(() -> picker.selectedEffect.effectPath != null);
            picker.binding.confirmButton.performClick();
            WallpaperTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent preview = shadowOf(activity).getNextStartedActivity();
            assertEquals(FingerPreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertTrue(new File(preview.getStringExtra("bgPath")).isFile());
            assertEquals(picker.selectedEffect.getEffectPath(), preview.getStringExtra("effectPath"));

            FingerPreviewActivity shown = Robolectric.buildActivity(FingerPreviewActivity.class, preview).setup().get();
            shown.findViewById(R.id.apply_wallpaper_finger).performClick();
            Intent apply = shadowOf(shown).getNextStartedActivity();
            assertEquals(SetWallpaperActivity.class.getName(), apply.getComponent().getClassName());
            SetWallpaperActivity set = Robolectric.buildActivity(SetWallpaperActivity.class, apply).setup().get();
            WallpaperTestSupport.idleUntil(set::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
            assertTrue(new File(WallpaperFiles.getCurrentWallpaperPath(context)).isFile());
        }

        // with the stand-in stopped, Preview shows the error and opens nothing
        content.server.stop();
        // Glide's clearDiskCache must not run on the main thread, so it runs on a separate thread
        // that is joined before the click. With the cache empty, the background cannot be reused
        // without the server.
        Thread clear = new Thread(() -> Glide.get(context).clearDiskCache());
        clear.start();
        clear.join();
        picker.binding.confirmButton.performClick();
        WallpaperTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.content_load_error), ShadowToast.getTextOfLatestToast());
        // The error toast is shown and no preview activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static RecyclerView list(ResourceFragment picker) {
        // Returns null while the picker has no child fragments or the first one has no binding
        // yet; the first child is taken to be the online category page.
        if (picker.getChildFragmentManager().getFragments().isEmpty()) return null;
        EffectCategoryOnlineFragment page = (EffectCategoryOnlineFragment) picker.getChildFragmentManager().getFragments().get(0);
        return page.binding == null ? null : page.binding.listView;
    }

    @Test
    public void bothDialogsShow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.show(host.getSupportFragmentManager(), "progress");
        ConfirmDialogFragment confirm = new ConfirmDialogFragment();
        confirm.show(host.getSupportFragmentManager(), "confirm");
        // Idling runs the pending fragment transactions, so both getDialog calls return shown
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progress.getDialog().isShowing());
        assertTrue(progress.progressView != null);
        assertTrue(confirm.getDialog().isShowing());
        assertFalse(host.isFinishing());
    }
}
