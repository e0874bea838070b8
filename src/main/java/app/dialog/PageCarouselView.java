/*
 * Shows one or more help pages in a carousel of title, optional subtitle card, body text and
 * optional image or video. Each Page is a plain data holder, built either from a known page id or
 * from explicit values. showPage copies one page into views built once by buildLayout, and the
 * shared currentIndex, autoPlay and scheduledIndex fields tie navigation, video completion and
 * timed advances together. Auto-advance runs until the user presses previous or next, which clears
 * autoPlay and swaps the video completion listener. showDialog wraps a single page in an alert
 * dialog and can skip it depending on FavoriteList.
 */
package app.dialog;

import app.favorites.FavoriteList;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.text.AlertDialogHelper;
import app.text.Navigator;

import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.IconView;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.zalvadex.thermonator.views.ViewUtils;

/**
 * A multi-page help carousel with previous/next navigation, optional images and videos.
 */
public class PageCarouselView extends LinearLayout {
    /**
     * showPage reads the package-private fields directly. A string left null or an id of 0 or less
     * means that part is hidden.
     */
    public static class Page {
        //title, description, level, text, image-res, video-res
        String title, subtitle;
        int level;
        String body;
        int imageResId;
        int videoResId;

        /**
         * Each known id sets a title, an optional subtitle, level 4, a body text, no image (-1)
         * and a video. An unknown id matches no case, so the strings stay null and the ids 0, and
         * the page shows no title, body, image or video.
         */
        public Page(int pageId) {
            // the last argument is the raw resource id of the page's video
            switch (pageId) {
                case 201 -> set(LanguageStrings.addPeriods(LanguageStrings.tapStateToRemoveHint), null, 4, LanguageStrings.clearLabel, -1, 2131623943);
                case 202 -> set(LanguageStrings.addPeriods(ThermoLabels.pointHint), null, 4, ThermoLabels.page202Text, -1, 2131623947);
                case 203 -> set(LanguageStrings.addPeriods(ThermoLabels.page203Title), null, 4, ThermoLabels.stateInputOption, -1, 2131623946);
                case 204 -> set(LanguageStrings.addPeriods(ThermoLabels.page204Title),
                        LanguageStrings.addPeriods(ThermoLabels.page204Subtitle) + "\n" + LanguageStrings.addPeriods(ThermoLabels.page204Note), 4,
                        ThermoLabels.pageTextPrefix + ": " + ThermoLabels.page204Label, -1, 2131623945);
                case 205 -> set(LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(ThermoLabels.page205Template, ThermoLabels.stateInputMode, true, true)),
                        LanguageStrings.addPeriods(ThermoLabels.page205Subtitle), 4,
                        ThermoLabels.pageTextPrefix + ": " + ThermoLabels.stateInputMode, -1, 2131623944);
                case 221 -> set(LanguageStrings.addPeriods(ThermoLabels.page221Title), LanguageStrings.addPeriods(ThermoLabels.page221Subtitle), 4,
                        ThermoLabels.page221Label, -1, 2131623939);
                case 222 -> set(LanguageStrings.addPeriods(ThermoLabels.page222Title), null, 4,
                        ThermoLabels.page222Text, -1, 2131623942);
                case 223 -> set(LanguageStrings.addPeriods(ThermoLabels.page223Title), null, 4,
                        ThermoLabels.plotLabel, -1, 2131623940);
                case 224 -> set(LanguageStrings.addPeriods(ThermoLabels.page224Title), LanguageStrings.addPeriods(ThermoLabels.page224Subtitle), 4,
                        ThermoLabels.page224Text, -1, 2131623941);
            }
        }

        /**
         * Overwrites all six fields: description goes into subtitle and text into body. showPage
         * treats only ids greater than 0 as present, so -1 means no image or no video.
         */
        public void set(String title, String description, int level, String text, int imageResId, int videoResId) {
            this.title = title;
            this.subtitle = description;
            this.level = level;
            this.body = text;
            this.imageResId = imageResId;
            this.videoResId = videoResId;
        }

        public Page(String title, String description, int level, String text, int imageResId, int videoResId) {
            set(title, description, level, text, imageResId, videoResId);
        }
    }


    /**
     * True only when the four-argument constructor receives showEventBanners as true. It shows the
     * navigation row for multi-page sets and disables the star controls.
     */
    private final boolean navigable;
    /**
     * Passed to FavoriteList.addToggleView. showDialog passes -1 when the page is shown
     * unconditionally.
     */
    private final int bannerId;
    private final Page[] pages;
    /**
     * showPage keeps this within 0 to pages.length - 1.
     */
    private int currentIndex = 0;
    /**
     * The page targeted by the latest timed advance. A poll shows its page only if this still
     * matches, so a newer schedule replaces an older one.
     */
    private int scheduledIndex = -1;
    /**
     * Starts true. Either navigation button clears it, and nothing sets it again, so timed
     * advances stop for the life of the view.
     */
    private boolean autoPlay;
    private ContainerView titleView, subtitleView;
    private LinearLayout bodyLayout;
    /**
     * One row per level from 1 to 4. showPage makes at most one of them visible.
     */
    private LinearLayout starLayout1, starLayout2, starLayout3, starLayout4;

    private ContainerView starLabel1, starLabel2;
    private ClickableRow starPopup1, starPopup2;
    private LinearLayout imageContainer, videoContainer;
    private VideoView video;
    private IconView image;

    private LinearLayout navLayout;
    private ContainerView dotsText;

    /**
     * Single-page convenience that is never navigable.
     */
    public PageCarouselView(Context context, int bannerId, Page page) {
        this(context, bannerId, false, new Page[]{page});
    }

    /**
     * pages must be non-empty, because showPage takes a modulo by pages.length. The fields are set
     * before buildLayout because it reads navigable and bannerId, and showPage(0) runs last
     * because it needs the built views.
     */
    public PageCarouselView(Context context, int bannerId, boolean showEventBanners, Page[] pages) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.bannerId = bannerId;
        this.pages = pages;
        this.navigable = showEventBanners;
        autoPlay = true;
        buildLayout();
        showPage(0);
    }

    private void showPage(int newIndex) {
        // The modulo wraps the index both ways. With 3 pages, -1 gives (−1+3)%3 = 2 and 3 gives
        // (3+3)%3 = 0, and with one page every step lands on 0. Values below -pages.length would
        // stay negative.
        currentIndex = (newIndex + pages.length) % pages.length;
        Page page = pages[currentIndex];
        titleView.setVisible(page.title != null);
        titleView.setTextStr(page.title);
        bodyLayout.setVisibility(page.subtitle != null ? View.VISIBLE : View.GONE);
        subtitleView.setTextStr(page.subtitle);
        boolean isBody = page.body != null;
        // Only the row matching page.level is shown. All id-built pages use level 4, which shows
        // the end-aligned popup row. A null body, or a level outside 1 to 4, hides all four rows.
        starLayout1.setVisibility(isBody && page.level == 1 ? View.VISIBLE : View.GONE);
        starLayout2.setVisibility(isBody && page.level == 2 ? View.VISIBLE : View.GONE);
        starLayout3.setVisibility(isBody && page.level == 3 ? View.VISIBLE : View.GONE);
        starLayout4.setVisibility(isBody && page.level == 4 ? View.VISIBLE : View.GONE);
        // All four holders receive the body, so whichever row is visible already has the text.
        starLabel1.setText(page.body);
        starLabel2.setText(page.body);
        starPopup1.setText(page.body);
        starPopup2.setText(page.body);
        // An image page with autoPlay on schedules the next page for 3 × 600 = 1800 ms later.
        imageContainer.setVisibility(page.imageResId > 0 ? View.VISIBLE : View.GONE);
        if (page.imageResId > 0) {
            try {
                image.setValue(page.imageResId, false);
                ViewUtils.setMargins(image, 0, 0, 0, 0);
                // an image page moves on by itself after a short delay
                if (autoPlay)
                    scheduleAdvance(currentIndex + 1, System.currentTimeMillis() + 3 * 600);
            } catch (Throwable e) {
            }
        }
        videoContainer.setVisibility(page.videoResId > 0 ? View.VISIBLE : View.GONE);
        if (page.videoResId > 0) {
            try {
                // Plays the video from an android.resource URI made of the package name and the
                // raw id, and starts it at once. Any Throwable is swallowed, so the navigation row
                // and dots are still updated.
                video.setVideoPath("android.resource://" + getContext().getPackageName() + "/" + page.videoResId);
                video.start();
                ViewUtils.setMargins(video, 0, 0, 0, 0);
            } catch (Throwable e) {
            }
        }
        // The navigation row appears only for a navigable carousel with more than one page.
        navLayout.setVisibility(navigable && pages.length > 1 ? View.VISIBLE : View.GONE);
        // Builds one circle per page, filled for the current page and hollow for the rest. With 3
        // pages and currentIndex 1, the result is hollow, filled, hollow.
        StringBuilder dots = new StringBuilder("");
        for (int i = 0; i < pages.length; i++)
            dots.append(i == currentIndex ? "\u2b24" : "\u25ef");
        dotsText.setTextStr(dots.toString());
    }

    /**
     * Creates every view once, from top to bottom: navigation row, title, subtitle card, star
     * column with four level rows and a media area, then the favorites toggle. showPage only
     * changes their text and visibility.
     */
    private void buildLayout() {

        LinearLayout outerLayout = ViewUtils.addVerticalColumn(this, false);
        outerLayout.setGravity(Gravity.CENTER);

        navLayout = ViewUtils.addHorizontalLayout(outerLayout, false);
        ViewUtils.addButton(navLayout, this::onPreviousClicked, 2131165384);
        dotsText = ViewUtils.addTextView(navLayout, "");
        dotsText.setGravity(Gravity.CENTER);
        // With weight 1, the dots take the space between the two buttons, and the text is centred.
        ViewUtils.setLayoutWeight(dotsText, 1f);
        ViewUtils.addButton(navLayout, this::onNextClicked, 2131165387);
        ViewUtils.setMargins(navLayout, 0, 0, 0, ViewUtils.marginLarge);

        titleView = ViewUtils.addTextView(outerLayout, "");
        ViewUtils.setMargins(titleView, 0, 0, 0, ViewUtils.marginMedium);

        bodyLayout = ViewUtils.addTitledRow(outerLayout, LanguageStrings.rememberLabel, null, 0, 0);
        subtitleView = ViewUtils.addTextView(bodyLayout, "");
        ViewUtils.setMargins(bodyLayout, 0, 0, 0, ViewUtils.marginMedium);

        LinearLayout starColumn = ViewUtils.addVerticalColumn(outerLayout, false);
        starColumn.setLayoutParams(ViewUtils.wrapContentParams());
        ViewUtils.styleDefaultCard(starColumn);
        starLayout1 = ViewUtils.addHorizontalLayout(starColumn, false);
        starLayout1.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        IconView starIcon1 = new IconView(starLayout1, 2131165430, true, true);
        starIcon1.setFixedSize((int) ViewUtils.iconSize, (int) ViewUtils.iconSize);
        starLabel1 = ViewUtils.addLabelWithOptions(starLayout1, "", false, false);
        // In a navigable carousel, the star icon and label are disabled. The same applies to each
        // of the other level rows below.
        if (navigable) {
            starIcon1.setEnabled(false);
            starLabel1.setEnabled(false);
        }
        starLayout2 = ViewUtils.addHorizontalLayout(starColumn, false);
        starLayout2.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        starLabel2 = ViewUtils.addLabelWithOptions(starLayout2, "", false, false);
        IconView starIcon2 = new IconView(starLayout2, 2131165428, true, true);
        starIcon2.setFixedSize((int) ViewUtils.iconSize, (int) ViewUtils.iconSize);
        if (navigable) {
            starIcon2.setEnabled(false);
            starLabel2.setEnabled(false);
        }
        starLayout3 = ViewUtils.addHorizontalLayout(starColumn, false);
        starLayout3.setGravity(Gravity.START);
        starPopup1 = new ClickableRow(starLayout3, null, "");
        starPopup1.setTrianglePopup(true);
        if (navigable) {
            starPopup1.setEnabled(false);
        }
        starLayout4 = ViewUtils.addHorizontalLayout(starColumn, false);
        starLayout4.setGravity(Gravity.END);
        starPopup2 = new ClickableRow(starLayout4, null, "");
        starPopup2.setTrianglePopup(true);
        if (navigable) {
            starPopup2.setEnabled(false);
        }
        LinearLayout starMediaColumn = ViewUtils.addVerticalColumn(starColumn, false);
        imageContainer = ViewUtils.addVerticalColumn(starMediaColumn, false);
        ViewUtils.applyDefaultBackground(imageContainer);
        image = new IconView(getContext());
        imageContainer.addView(image, ViewUtils.wrapContentParams());
        videoContainer = ViewUtils.addVerticalColumn(starMediaColumn, false);
        ViewUtils.applyDefaultBackground(videoContainer);
        video = new VideoView(getContext());
        // The first completion listener moves to the next page when a video ends. The navigation
        // buttons replace it.
        video.setOnCompletionListener(this::advanceOnVideoEnd);
        videoContainer.addView(video, ViewUtils.wrapContentParams());

        FavoriteList.addToggleView(outerLayout, this.bannerId);

    }


    /**
     * Stops auto-advance and goes back one page, wrapping from the first page to the last.
     * Afterwards, a finished video re-shows the current page instead of advancing.
     */
    private void onPreviousClicked(View button) {
        autoPlay = false;
        showPage(currentIndex - 1);
        video.setOnCompletionListener(this::repeatPageOnVideoEnd);
    }

    /**
     * Stops auto-advance and goes forward one page. Afterwards, a finished video re-shows the
     * current page instead of advancing.
     */
    private void onNextClicked(View button) {
        autoPlay = false;
        showPage(currentIndex + 1);
        video.setOnCompletionListener(this::holdPageOnVideoEnd);
    }

    /**
     * Moves to the next page. With a single page, the index wraps to 0, so the same video starts
     * again.
     */
    private void advanceOnVideoEnd(MediaPlayer mediaPlayer) {
        showPage(currentIndex + 1);
    }

    /**
     * Re-shows the current page, which sets its video path again and restarts playback.
     */
    private void repeatPageOnVideoEnd(MediaPlayer mediaPlayer) {
        showPage(currentIndex);
    }

    /**
     * Has the same effect as repeatPageOnVideoEnd and is installed by onNextClicked.
     */
    private void holdPageOnVideoEnd(MediaPlayer mediaPlayer) {
        showPage(currentIndex);
    }

    /**
     * Polls every 100 ms until endMs has passed, then shows pageNumber if it is still the
     * scheduled page. For example, an endMs 1800 ms ahead means about 18 re-posts. Once autoPlay
     * is false, the next poll returns, which ends the chain. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one.
     */
    private void scheduleAdvance(int pageNumber, long endMs) {
        if (!autoPlay) return;
        if (System.currentTimeMillis() > endMs) {
            if (pageNumber == scheduledIndex) showPage(pageNumber);
        } else {
            scheduledIndex = pageNumber;
            new Handler().postDelayed(() -> advanceLater(pageNumber, endMs), 100);
        }
    }

    /**
     * Trampoline for the posted runnable that re-enters scheduleAdvance with the same target and
     * deadline.
     */
    private void advanceLater(int pageNumber, long endMs) {
        scheduleAdvance(pageNumber, endMs);
    }

    /**
     * Shows the page without the premium buttons.
     */
    public static void show(Context context, int id, boolean always) {
        showDialog(context, id, always, false);
    }

    public static void showDialog(Context context, int id, boolean always, boolean requestPremium) {
        // Returns without showing anything only when always is false, id is positive and
        // FavoriteList.isAbsent(id) returns false.
        if (!always && id > 0 && !FavoriteList.isAbsent(id)) return;
        try {
            Page page = new Page(id);
            // An unconditional show uses banner id -1, and otherwise the page id is used.
            PageCarouselView carouselView = new PageCarouselView(context, always ? -1 : id, page);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, 0);
            layout.addView(carouselView, ViewUtils.matchWidthParams());
            // The page body becomes the dialog title. With requestPremium, the positive button
            // uses formatTitle(null) and a cancel button plus onDialogResult are added; otherwise
            // only an accept button is shown.
            AlertDialogHelper.showCustomDialog(context,
                    page.body, layout, requestPremium ? ViewUtils.formatTitle(null) : LanguageStrings.acceptLabel,
                    requestPremium ? LanguageStrings.cancelLabel : null, requestPremium ? PageCarouselView::onDialogResult : null, -1);
        } catch (Throwable e) {
            // Any failure while building or showing the dialog is reported here instead of
            // propagating, and no dialog appears.
            Navigator.reportException(e);
        }
    }

    private static void onDialogResult(Context context, int which, int dialogId) {
        // Opens the premium screen only when which is 0. dialogId is unused.
        if (which == 0) ViewUtils.openPremium(context);
    }
}
