/*
 * Shows a tutorial bubble over a dimmed screen, with a page chosen by a numeric id and an arrow
 * pointing at an anchor outline supplied by the OutlineSource. onIdSelected maps each id to page
 * text and placement, and one of three builders clears the column through prepare, fills it with
 * cards, creates the arrow and starts its bounce. onRefresh then redraws the veil: the screen
 * rectangle and the anchor outline wind in opposite directions, so the fill leaves a hole over the
 * anchor, and it sets the column's margins from the anchor's bounds. A negative id hides the
 * bubble and stops the bounce; navigation buttons pass new ids to FavoriteList.
 */
package app.ui;

import app.favorites.FavoriteList;

import app.dialog.HelpDialogs;
import app.dialog.InfoHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.formula.FormulaCatalog;

import app.strings.ThermoLabels;

import app.text.Navigator;
import app.text.ThemeColors;

import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.IconView;

import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.activities.XHelpActivity;
import com.zalvadex.thermonator.prefs.XPrefsAppActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import static app.strings.LanguageStrings.*;
import static com.zalvadex.thermonator.views.ViewUtils.*;

public class MenuBubble extends RelativeLayout implements FavoriteList.Listener
{
    /**
     * onRefresh passes an empty rect and then reads it as the anchor's screen bounds for the
     * margins, so an implementation is expected to fill the rect as well as add the outline to the
     * path.
     */
    public interface OutlineSource { void addAnchorOutline(int i, Rect rect, Path path, Path.Direction direction); }

    /**
     * The page id last built; used for previous/next navigation and passed to the outline source
     * on each refresh.
     */
    private int currentId;
    /**
     * Both gravities are kept from prepare so that onRefresh knows which margins to tie to the
     * anchor, and so that onAttachedToWindow can restart the bounce in the right direction.
     */
    private int verticalGravity;
    private int horizontalGravity;
    /**
     * The running bounce, or null when none; the restart listener checks it to decide whether to
     * loop.
     */
    private Animator animator;
    private IconView arrow;
    private final LinearLayout container;
    private final OutlineSource outlineSource;
    private final Paint paint;
    private final Path path;
    /**
     * Scratch rectangles reused by every onRefresh call instead of being allocated per refresh.
     */
    private final Rect viewBounds = new Rect();
    private final RectF viewBoundsF = new RectF();
    private final Rect anchorRect = new Rect();
    private final RectF screenRect = new RectF();

    public MenuBubble(Context c, OutlineSource outlineSource)
    {
        super(c);

        this.outlineSource = outlineSource;

        path = new Path();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        container = addVerticalColumn(this, false);
        // Starts hidden; onRefresh does no work until the bubble is visible.
        setVisibility(INVISIBLE);

        // The whole background is the veil path filled with paint, so nothing is drawn until
        // onRefresh builds the path.
        setBackground(new Drawable()
        {
            @Override public void draw(Canvas c) { c.drawPath(path, paint); }
            @Override public void setAlpha(int alpha) {}
            @Override public void setColorFilter(ColorFilter cf) {}
            @Override public int getOpacity() { return PixelFormat.OPAQUE; }
        });

        FavoriteList.addRefreshListeners(this);
    }

    @Override public void onIdSelected(int id)
    {
        int vis = getVisibility();

        if (id < 0) // a negative id hides the bubble
        {
            // Already hidden: nothing to stop or change.
            if (vis == View.GONE) { return; }

            setVisibility(View.GONE);

            // The bounce is stopped while hidden; onAttachedToWindow only restarts it for a
            // visible bubble.
            if (animator != null)
            {
                animator.cancel();
                animator = null;
            }

            return;
        }

        // Made visible before any page is built, because each builder ends in onRefresh, which
        // returns early unless visible.
        if (vis != View.VISIBLE) { setVisibility(View.VISIBLE); }

        String title = null, text1 = null, text2 = null, text3 = null, text4 = null;

        View.OnClickListener listener = null;

        // Default placement is card below the anchor, arrow at the start edge; cases override one
        // or both.
        int vy = Gravity.TOP;
        int hx = Gravity.START;

        String text0 = null;

        // Ids 630, 631 and 640 use their own builders and 632 to 639 go through buildPage; an
        // unknown id returns here after the bubble was already made visible, so it keeps the page
        // it last showed.
        switch (id)
        {
            case 631:
                // Info page in its reminder form.
                buildInfoPage(false);
                return;

            case 632:
                title = formatNameValue(selectLabel, ThermoLabels.substanceLabel);

                text0 = tapToSeeHint;

                text1 = tapInfoButtonsHint;
                // The listener is attached to the text1 row, making that info line tappable.
                listener = this::openContact;

                text2 = replaceXxxWithFlags(tapButtonXHint, ThermoLabels.substanceLabel, true, true);
                text3 = formatNameValueStyled(selectLabel, ThermoLabels.selectionLabel
                    + " \u2794 " + FormulaCatalog.formulaOf(9201), true);
                break;

            case 633:
                title = ThermoLabels.stateLabel;

                text2 = replaceXxxWithFlags(tapButtonXHint, page202Text, true, true);

                text3 = formatNameValueStyled(selectLabel, ThermoLabels.stateLabel, true);
                text4 = ThermoLabels.pointHint;

                hx = Gravity.END;
                break;

            case 634:
                title = formatNameValue(calculateLabel, ThermoLabels.stateLabel);

                text2 = replaceXxxWithFlags(modifyXValueLabel, "P" + parenthesizeWithSpace(ThermoLabels.pressureLabel, false), false, true);
                text2 = addPeriodsOptionalSpace(text2, true);
                text3 = replaceXxxWithFlags(modifyXValueLabel, "T" + parenthesizeWithSpace(ThermoLabels.temperatureLabel, false), false, true);
                text4 = replaceXxxWithFlags(tapButtonXHint, calculateLabel , true, true);

                text1 = checkDecimalsHint;
                listener = this::openPreferences;

                // Card above the anchor with a centered arrow below it; with CENTER, onRefresh
                // gives both side margins the fixed large value.
                hx = Gravity.CENTER;
                vy = Gravity.BOTTOM;
                break;

            case 635:
                title = formatNameValue(detailsLabel, resultsLabel);

                text1 = addPeriods(propertyValuesBookHint)
                    + "\n   - " + examplesLabel + ": "
                    + ThermoLabels.altitudeTitle + ", " + ThermoLabels.entropyLabel + ", " + etcLabel;
                listener = this::showMessage;

                text2 = replaceXxxWithFlags(tapMenuXHint, settingsLabel, true, true);
                text3 = formatNameValueStyled(selectLabel, ThermoLabels.referenceHeader, true);
                text4 = adjustValuesBiblioHint;

                hx = Gravity.END;
                break;

            case 636:
                title = formatNameValue(startSectionLabel, calculationsLabel);
                text1 = checkCalculationsHint;

                text2 = replaceXxxWithFlags(tapMenuXHint, moreOptionsLabel, true, true);
                text3 = formatNameValueStyled(selectLabel, resultsLabel + " \u2794 " + calculationsLabel, true);

                hx = Gravity.END;
                break;

            case 637:
                title = formatNameValue(startSectionLabel, ThermoLabels.tipsLabel);

                text2 = replaceXxxWithFlags(tapMenuXHint, settingsLabel, true, true);
                text3 = formatNameValueStyled(selectLabel, ThermoLabels.tipsLabel, true);
                text4 = ThermoLabels.tipText;

                hx = Gravity.END;
                break;

            case 638:
                title = ThermoLabels.ratioLabel;

                text2 = pinchRulerHint;
                text3 = replaceXxxWithFlags(tapButtonXHint, ThermoLabels.ratioLabel, true, true);
                text4 = formatNameValueStyled(selectLabel, scalesLabel + " \u2794 " + rangesLabel, true);

                hx = Gravity.START;
                break;

            case 639:
                title = formatNameValue(shareLabel, resultsLabel);

                text2 = replaceXxxWithFlags(tapMenuXHint, moreOptionsLabel, true, true);
                text3 = formatNameValueStyled(selectLabel, shareLabel + " \u2794 " + ThermoLabels.ratioLabel, true);

                hx = Gravity.END;
                break;

            case 640:
                // Same info page, in its congratulation form.
                buildInfoPage(true);
                return;

            case 630:
                buildSplashPage();
                return;

            default:
                return;
        }

        // text0 becomes the plain body row under the title; lastListener is null on every path
        // through here, so no action button is added.
        buildPage(id, vy, hx, title, text0, text1, listener, text2, text3, text4, null);
    }



    private void openHelp(View unusedV)
    {
        XActivity.launchActivityFromContext(getContext(), XHelpActivity.class);
    }

    private void openYoutubeChannel(View unusedV)
    {
        Navigator.openUrl(getContext(), "https://www.youtube.com/channel/UCexamplechannel/");
    }

    private void openPrevious(View unusedV)
    {
        // Moves to the neighbour id before currentId in FavoriteList's order; openNext below asks
        // for the one after.
        FavoriteList.setCurrentId(FavoriteList.neighbourId(currentId, false), false, getContext());
    }

    private void openNext(View unusedV)
    {
        FavoriteList.setCurrentId(FavoriteList.neighbourId(currentId, true), false, getContext());
    }

    private void openFirstSection(View unusedV)
    {
        // Labelled cancel on the splash page, it jumps to the info page, not to a hidden state.
        FavoriteList.setCurrentId(631, false, getContext());
    }

    private void openSecondSection(View unusedV)
    {
        FavoriteList.setCurrentId(632, false, getContext());
    }

    private void openContact(View unusedV)
    {
        InfoHelper.showInfoPanel(getContext());
    }

    private void openPreferences(View unusedV)
    {
        XPrefsAppActivity.showSetupHelp(container.getContext());
    }

    private void showMessage(View unusedV)
    {
        HelpDialogs.showDialog(container.getContext(), ThermoLabels.tipsLabel, 40);
    }


    /**
     * Order matters: an up arrow is added before the card for top placement and a down arrow after
     * it for bottom placement, so the arrow always sits between the card and the anchor.
     */
    private void buildPage(int newId, int verticalGravity, int horizontalGravity,
                           String title, String body, String text1,
                           View.OnClickListener listener, String text2, String text3, String lastMessage,
                           View.OnClickListener lastListener)
    {
        // Clears the previous page and stores the id and gravities before anything is added.
        prepare(newId, verticalGravity, horizontalGravity);

        if (verticalGravity == Gravity.TOP)
        {
            arrow = createArrow(container, true, horizontalGravity);
        }

        LinearLayout content = createContentLayout(false);

        if (title != null)
        {
            LinearLayout titleRow = addHorizontalLayout(content, false);
            setMargins(titleRow, 0, 0, 0, marginSmall);

            TextView tv = addLabelWithOptions(titleRow, title, false, false);
            setLayoutWeight(tv, 1);

            // Previous and next buttons sit at the end of the title row; the title takes the
            // remaining width through weight 1.
            new ClickableRow(titleRow, this::openPrevious, R.drawable.ic_left).applyDefaultSize();

            new ClickableRow(titleRow, this::openNext, R.drawable.ic_right).applyDefaultSize();
        }

        if (body != null)
        {
            LinearLayout row = addHorizontalLayout(content, false);
            ContainerView tv = addTextView(row, addPeriods(body));
            setMargins(tv, 0, 0, 0, marginSmall);
        }

        if (text1 != null)
        {
            LinearLayout r2 = addHorizontalLayout(content, false);
            IconView iconView = new IconView(r2, R.drawable.ic_info);
            setHorizontalMargins(iconView, 0, marginSmall);

            ContainerView tv = addTextView(r2, addPeriods(text1));
            setMargins(tv, 0, 0, 0, marginSmall);

            if (listener != null) { ViewUtils.attachButton(tv, listener); }
        }

        LinearLayout links = addVerticalColumn(content, false);

        // The step numbers are fixed by slot, not by count: with text2 null and text3 set, the
        // list starts at "2)".
        if (text2 != null) { addTextView(links, "1) " + addPeriods(text2)); }
        if (text3 != null) { addTextView(links, "2) " + addPeriods(text3)); }
        if (lastMessage != null) { addTextView(links, "3) " + addPeriods(lastMessage)); }

        if (lastListener != null)
        {
            ViewUtils.addActionButton(links, lastListener, Gravity.BOTTOM);
        }

        if (verticalGravity == Gravity.BOTTOM)
        {
            arrow = createArrow(container, false, horizontalGravity);
        }

        // For a top placement the arrow dips down by marginSmall and returns; for a bottom one it
        // rises.
        animateArrow(verticalGravity == Gravity.TOP);
        // Recomputes the veil and margins for the new page and placement.
        onRefresh();
    }








    private void buildSplashPage()
    {
        // The splash page is id 630, card centered horizontally below the anchor.
        prepare(630, Gravity.TOP, Gravity.CENTER_HORIZONTAL);

        LinearLayout content = createContentLayout(true);

        // The logo drawable is picked by dark mode.
        IconView logo = new IconView(content, XApp.getData().isDarkMode(getContext())
            ? R.drawable.ic_launcher_h2 : R.drawable.ic_launcher_h);
        setMargins(logo, 0, marginMedium, 0, marginLarge);

        TextView tvTitle = addLabelWithOptions(content, welcomeLabel, false, true);
        tvTitle.setGravity(Gravity.CENTER);

        String s = replaceXxxWithFlags(thermoEasierHint, "Thermonator", false, true);

        ContainerView tvTxt = addTextView(content, addPeriods(s));
        tvTxt.setLayoutParams(ViewUtils.wrapContentParams());
        setMargins(tvTxt, 0, marginLarge, 0, marginSmall);

        // The YYY token gets the app name before the other placeholder is replaced with the
        // section label.
        s = tapToLearnHint.replace("YYY", "Thermonator");
        s = replaceXxxWithFlags(s, startSectionLabel, true, true);

        // Appends a parenthesized count of 5 minutes to the question and the hint.
        s = saveHoursQuestion + " " + s
            + parenthesizeWithSpace(formatCount(5, minutesLabel), false);
        tvTxt = addTextView(content, s);
        setMargins(tvTxt, 0, 0, 0, marginSmall);

        LinearLayout linearArrow = addVerticalColumn(content, false);

        // Here the arrow sits inside the card at its end side, pointing down, rather than between
        // card and anchor.
        this.arrow = createArrow(linearArrow, false, Gravity.END);
        setMargins(arrow, 0, 0, marginMedium, marginSmall);



        LinearLayout linkLayout = addHorizontalLayout(content, false);

        // Cancel leads to page 631 and start to page 632, the first tutorial step.
        new ClickableRow(linkLayout, this::openFirstSection, cancelLabel);
        ViewUtils.addSpace(linkLayout);
        new ClickableRow(linkLayout, this::openSecondSection, startSectionLabel);

        animateArrow(true);
        onRefresh();
    }













    /**
     * Every builder calls this first; the combined gravity places the column inside the bubble,
     * and the column's own gravity aligns its rows horizontally.
     */
    private void prepare(int id, int vy, int hx)
    {
        currentId = id;

        verticalGravity = vy;
        horizontalGravity = hx;

        container.removeAllViews();
        setGravity(hx | vy);
        container.setGravity(hx);
    }




    /**
     * Always registers as id 631, also when shown for 640, so previous/next and the anchor outline
     * work from 631 on both forms.
     */
    private void buildInfoPage(boolean nextPage)
    {
        prepare(631, Gravity.TOP, Gravity.START);

        this.arrow = createArrow(container, true, Gravity.START);

        LinearLayout c = createContentLayout(true);

        TextView tvTitle;

        if (nextPage)
        {
            tvTitle = addLabelWithOptions(c, wrapExclamation(congratulationsLabel) , false, true);
            tvTitle.setGravity(Gravity.CENTER);

            IconView icon = new IconView(c, R.drawable.ic_celebrate);
            icon.setFixedSize((int) iconSize, (int) iconSize);

            pairHorizontalWithMargin(tvTitle, icon, Gravity.CENTER, tinySpacing);

            String s = replaceXxxWithFlags(learnedBasicsHint, "Thermonator", false, true);
            s = addPeriods(s);

            ContainerView tvHint = addTextView(c, s);
            setMargins(tvHint, 0, marginMedium, 0, marginMedium);

            addBoldLabel(c, wantLearnMoreQuestion, true);
        }
        else
        {
            tvTitle = addLabelWithOptions(c, rememberLabel, false, false);

            ContainerView tvHint = addTextView(c, toSeeTutorialsHint + ": ");
            setMargins(tvHint, 0, marginMedium, 0, marginSmall);
        }

        String s = replaceXxxWithFlags(tapMenuXHint, "Thermonator", true, true);
        addTextView(c, s);

        ContainerView tvHint = addTextView(c, "    - "
            + formatNameValueStyled(selectLabel, helpLabel, true));

        // Attaches the help action to the help row.
        addCloseButton(tvHint, this::openHelp, Gravity.CENTER);

        String ytName = videosLabel + parenthesizeWithSpace("YouTube", false);

        s = "    - " + formatNameValueStyled(selectLabel, ytName, true);
        tvHint = addTextView(c, s);

        // Attaches the video channel action to the videos row.
        addDeleteButton(tvHint, this::openYoutubeChannel, Gravity.CENTER);

        LinearLayout b = addHorizontalLayout(c, false);
        setMargins(b, 0, marginLarge, 0, 0);
        b.setGravity(Gravity.CENTER);

        // Close sets id -1, which hides the bubble through the negative-id path.
        new ClickableRow(b, this::openMain, closeLabel);

        animateArrow(true);
        onRefresh();
    }


    /**
     * Builds two nested cards: an outer white one with a thin padding and an inner one with large
     * padding, which is returned for content; html only centers the inner card's rows.
     */
    private LinearLayout createContentLayout(boolean html)
    {
        LinearLayout externalContainer = addVerticalColumn(container, false);
        // Touches on the card are consumed so they do not reach views behind the bubble.
        externalContainer.setOnTouchListener(MenuBubble::consumeTouch);

        styleCard(externalContainer, false, null, Color.WHITE, 0, cornerRadius);
        setPaddingOrKeep(externalContainer, tinySpacing, tinySpacing, tinySpacing, tinySpacing);
        setMargins(externalContainer, 0, 0, 0, 0);

        LinearLayout internalContainer = addVerticalColumn(externalContainer, false);

        styleCardWithRadius(internalContainer, marginSmall);
        setMargins(internalContainer, 0, 0, 0, 0);
        setPaddingOrKeep(internalContainer, marginLarge, marginLarge, marginLarge, marginLarge);

        if (html) { internalContainer.setGravity(Gravity.CENTER); }

        return internalContainer;
    }

    private static IconView createArrow(ViewGroup parent, boolean up, int hx)
    {
        // The icon is wrapped in its own row so the row's gravity can put it at start, center or
        // end.
        LinearLayout hl = addHorizontalLayout(parent, false);

        IconView r = new IconView(hl, up ? R.drawable.ic_arrow_up
            : R.drawable.ic_arrow_down, true, false);

        r.setFixedSize(-1, (int) (iconSize * 1f));

        hl.setGravity(hx);
        return r;
    }

    /**
     * Any running bounce is cancelled first; its cancel callback nulls the field, so its end
     * callback does not restart it before the new set is stored.
     */
    private void animateArrow(boolean down)
    {
        if (animator != null) { animator.cancel(); }

        AnimatorSet a = new AnimatorSet();

        float dy = down ? marginSmall : -marginSmall;

        // One cycle moves the arrow by dy and back, each half taking 500 ms, about a second per
        // bounce.
        a.play(ObjectAnimator.ofFloat(arrow, "translationY", 0, dy))
                .before(ObjectAnimator.ofFloat(arrow, "translationY", dy, 0));

        a.setDuration(500);

        // Restart the bounce until it is cancelled
        a.addListener(new AnimatorListenerAdapter()
        {
            @Override public void onAnimationCancel(Animator a)
            {
                animator = null;
            }

            @Override public void onAnimationEnd(Animator a)
            {
                // A cancelled bounce has already nulled the field, so ending after cancel does not
                // loop.
                if (animator == null) { return; }

                // Restarting the same set from its own end callback loops the bounce.
                if (a != null) { a.start(); }
            }
        });

        animator = a;
        a.start();
    }



    @Override protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // A bounce cancelled on detach leaves the field null, so it is restarted here if there is
        // an arrow and the bubble is showing.
        if (animator == null && arrow != null && getVisibility() == VISIBLE)
        {
            animateArrow(verticalGravity == Gravity.TOP);
        }
    }

    @Override protected void onDetachedFromWindow()
    {
        // Cancelling also nulls the field through the cancel callback, which lets
        // onAttachedToWindow restart it.
        if (animator != null) { animator.cancel(); }

        super.onDetachedFromWindow();
    }

    private void openMain(View unusedV)
    {
        FavoriteList.setCurrentId(-1, false, getContext());
    }

    @Override public void onRefresh()
    {
        if (getVisibility() != VISIBLE) { return; }

        // A near-white veil with dark text (a light theme) and a near-black one with light text, at
        // alpha 180 of 255.
        int r = ThemeColors.hasDarkText(getContext()) ? 250 : 5;
        paint.setColor(Color.argb(180, r, r, r));

        // The screen rectangle keeps left and top at 0 and spans the full screen width and height.
        screenRect.right = ViewUtils.getScreenSize(getContext(), true, false);
        screenRect.bottom = ViewUtils.getScreenSize(getContext(), false, false);

        // The view's own screen position, used to shift screen coordinates into view coordinates.
        ViewUtils.getScreenRect(this, viewBounds);
        viewBoundsF.set(viewBounds);

        path.reset();

        // The anchor outline and the screen rectangle wind in opposite directions,
        // so the filled background leaves the anchor uncovered
        outlineSource.addAnchorOutline(currentId, anchorRect, path, Path.Direction.CW);

        // Only the anchor outline is shifted into view coordinates; the screen rectangle is added
        // afterwards unshifted, from the view's origin.
        path.offset(-viewBounds.left, -viewBounds.top);
        path.addRect(screenRect, Path.Direction.CCW);

        // The anchor bounds are shifted the same way so margins can be measured against this view.
        anchorRect.offset(-viewBounds.left, -viewBounds.top);

        // For a start placement the arrow's edge lines up near the anchor: anchor center 300 with
        // iconSize 48 gives a left margin of 252; otherwise the fixed large margin is used.
        int marginLeft = horizontalGravity == Gravity.START
            ? anchorRect.centerX() - (int) iconSize : marginXLarge;

        // For a top placement the card starts just under the anchor: anchor bottom 400 gives a top
        // margin of 400 plus tinySpacing.
        int marginTop = verticalGravity == Gravity.TOP
            ? anchorRect.bottom + tinySpacing : 0;

        // For an end placement: width 1080 and anchor center 900 with iconSize 48 give a right
        // margin of 132.
        int marginRight = horizontalGravity == Gravity.END
            ? getWidth() - anchorRect.centerX() - (int) iconSize : marginXLarge;

        // For a bottom placement: height 1920 and anchor top 1500 give a bottom margin of 420 plus
        // tinySpacing, so the card ends just above the anchor.
        int marginBottom = verticalGravity == Gravity.BOTTOM
            ? getHeight() - anchorRect.top + tinySpacing : 0;


        setMargins(container, marginLeft, marginTop, marginRight, marginBottom);
    }














    /**
     * Always returns true, so the touch is consumed.
     */
    private static boolean consumeTouch(View unusedV, MotionEvent unusedE) { return true; }

}
