/*
 * Static helpers build and style Android view trees in code: scroll roots, nested LinearLayout
 * rows and columns, labels, edit fields, radio buttons, menu items, ClickableRow buttons and
 * rounded card frames. The shared pixel sizes are static fields that initDimensions fills from the
 * display density, and most builders read them. initDimensions also creates the RectF and Paint
 * that every card background drawable reuses, so it must run before any card is drawn. The button
 * helpers take an existing view out of its parent and re-add it, beside or above a new
 * ClickableRow, inside a fresh LinearLayout appended to that parent. Two static flags, set through
 * the billing callback started by initProState, answer isFeatureEnabled. Many methods near the end
 * forward to other members under different names.
 */
package com.zalvadex.thermonator.views;

import app.strings.LanguageStrings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.text.Navigator;
import app.text.ThemeColors;
import app.text.ViewTags;

import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.IconView;
import app.ui.controls.NumericEditText;
import app.ui.controls.ViewBinder;

import com.zalvadex.thermonator.util.XActivity;

public abstract class ViewUtils {
   /**
    * One dp in pixels as returned by dpToPx, so it keeps that method's +0.5. At density 2 it holds
    * 2.5. It is used as a thin stroke width and, rounded up, as a small padding.
    */
   public static float pixelUnit;
   /**
    * Sixteen dp truncated to whole pixels: (int) 32.5 = 32 at density 2. It is used when padding
    * is requested with a negative dp value, and twice over for the screen-size margins in
    * getScreenSize.
    */
   public static int defaultPadding;
   public static int tinySpacing;
   public static int marginSmall;
   public static int marginMedium;
   public static int marginLarge;
   public static int marginXLarge;
   public static int spacingSmall;
   public static int lineHeight;
   /**
    * Thirty-two dp kept as a float. setSquareSize casts it to int for both sides of square
    * buttons.
    */
   public static float iconSize;
   public static float strokeWidth;
   public static float cornerRadius;
   /**
    * Scratch buffer for isTouchInside. Each call overwrites it with the view's screen position.
    */
   private static final int[] location = new int[2];
   /**
    * Shared by every drawCardBorder call. initDimensions sets its stroke width once, and each call
    * then switches its style and colour.
    */
   private static final Paint paint = new Paint();
   private static final Rect boundsRect = new Rect();
   private static final RectF tempRect = new RectF();
   /**
    * Both stay null until initDimensions creates them. The draw method of every rounded card
    * background reads them, so a card drawn before that call has nothing to draw with.
    */
   private static RectF drawBounds;
   private static Paint fillPaint;
   /**
    * Written only through updateProState and read only by isFeatureEnabled. Because proMode is
    * folded into proEnabled there, proMode being true always implies proEnabled is true.
    */
   private static boolean proEnabled = false;
   private static boolean proMode = false;

   /**
    * The ScrollView becomes the whole activity content. Fill-viewport is off, so the scroll
    * content is only as tall as what it holds. The returned padded vertical column is the scroll
    * view's single child and is where callers add their views.
    */
   public static LinearLayout createScrollRootLayout(Activity host) {
      ScrollView scrollView = new ScrollView(host);
      scrollView.setFillViewport(false);
      scrollView.setBackgroundColor(0);
      host.setContentView(scrollView, matchParentParams());
      return addVerticalColumn(scrollView, true);
   }

   /**
    * Creates an editable field without vertical scrolling support, appended to parent and tagged
    * with code.
    */
   public static NumericEditText addScrollableText(ViewGroup parent, String text, int code) {
      return createScrollableTextView(parent.getContext(), parent, text, code, false);
   }

   /**
    * Builds a vertical scroll root, then zeroes its column's padding: 0 dp becomes (int) 0.5 = 0
    * px, which overrides the default padding that column got. Inside it nests a horizontal scroll
    * container holding a second, padded column. The result scrolls both ways, and callers add to
    * the innermost column.
    */
   public static LinearLayout createPaddedScrollLayout(Activity host) {
      LinearLayout columnLayout = createScrollRootLayout(host);
      setPaddingDp(columnLayout, 0);
      LinearLayout padded = addVerticalColumn(wrapInScrollContainer(columnLayout, true), true);
      return padded;
   }

   public static TextView makeBold(TextView textView) {
      return setBold(textView, true);
   }

   /**
    * Builds an outer vertical column as the activity content, with a vertical scroll container in
    * it and the returned padded column inside that. The error row gets the outer, non-scrolling
    * column as its parent.
    */
   public static LinearLayout setupContentLayout(Activity host, ErrorFieldRow errorRow, boolean asScrollView) {
      LinearLayout content = new LinearLayout(host);
      content.setOrientation(1);
      host.setContentView(content);
      ViewGroup layout = wrapInScrollContainer(content, false);
      // Replaces the match-parent params that createScrollContainer gave the scroll view. The
      // scroll view now fills the width and wraps its height, and the weight set next makes it
      // take the column's leftover height.
      layout.setLayoutParams(matchWidthParams());
      setLayoutWeight(layout, 1.0F);
      if (asScrollView) {
         // With asScrollView set, a horizontal scroll container is nested inside the vertical one,
         // and the returned column goes inside that instead.
         layout = wrapInScrollContainer(layout, true);
      }

      if (errorRow != null) {
         errorRow.setParent(content);
      }

      return addVerticalColumn(layout, true);
   }

   /**
    * Calls setTypeface only when the current typeface's boldness differs or the typeface is null.
    * Passing a null family with the style resets the view to the default font in that style. Any
    * exception leaves the view unchanged and still returns it, so callers can chain the result.
    */
   public static TextView setBold(TextView textView, boolean isBold) {
      try {
         android.graphics.Typeface typeface = textView.getTypeface();
         if (typeface != null && typeface.isBold() == isBold) {
            return textView;
         } else {
            textView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
            return textView;
         }
      } catch (Exception ioe) {
         return textView;
      }
   }

   /**
    * Uses the three-argument addIconButton, which forwards to addCloseButton, so the button sits
    * after the view. The int is applied as layout gravity of the pair, not as padding. The click
    * starts the given intent, since no listener is set.
    */
   public static ClickableRow addLaunchButton(View view, Intent intent, int padding) {
      ClickableRow cr = addIconButton(view, null, padding);
      cr.setLaunchActivity(intent);
      return cr;
   }

   /**
    * Does nothing when the view has no layout params yet, for example before it is added to a
    * parent. The height is always iconSize, and the width is iconSize or wrap-content.
    */
   public static void setSquareSize(View v, boolean matchWidth) {
      ViewGroup.LayoutParams lParams = v.getLayoutParams();
      if (lParams == null) {
         return;
      } else {
         lParams.width = matchWidth ? (int) iconSize : ViewGroup.LayoutParams.WRAP_CONTENT;
         lParams.height = (int) iconSize;
         v.setLayoutParams(lParams);
      }
   }

   /**
    * Same construction as addLaunchButton, but a click opens url through setLaunchBrowser.
    */
   public static ClickableRow addBrowserButton(View view, String url, int padding) {
      ClickableRow cr = addIconButton(view, null, padding);
      cr.setLaunchBrowser(url);
      return cr;
   }

   /**
    * A new Path is built on each call. The clip limits all later drawing on the canvas until the
    * caller restores a state saved before this call.
    */
   public static void clipRoundRect(Canvas canvas, RectF bounds, float radius) {
      Path path = new Path();
      path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
      canvas.clipPath(path);
   }

   /**
    * Passing Gravity.END reaches the default branch of addIconButton's switch, so this button
    * always gets that branch's drawable.
    */
   public static ClickableRow addCloseButton(View anchor, OnClickListener listener, int rowHeight) {
      return addIconButton(anchor, listener, rowHeight, Gravity.END);
   }

   public static void setDefaultTextSize(TextView target) {
      setTextSizeScaled(target, 1.0F);
   }

   /**
    * The button text is empty, so only its tinted background drawable shows. BOTTOM and START each
    * pick their own drawable, and every other gravity, END included, gets the default one. The
    * padding int goes on through the pairing helpers and becomes the layout gravity of the view
    * and the button in their new row.
    */
   public static ClickableRow addIconButton(View view, OnClickListener onClickListener, int padding, int gravity) {
      ClickableRow cr = attachTextButton(view, onClickListener, "", true, padding);
      int resource;
      switch (gravity) {
         case Gravity.BOTTOM:
            resource = 2131165386;
            break;
         case Gravity.START:
            resource = 2131165384;
            break;
         default:
            resource = 2131165387;
      }

      cr.setBackground(getButtonBackground(cr, resource, true));
      return cr;
   }

   /**
    * Finds the default text size by adding a throwaway label to a LinearLayout that is never
    * attached, then applies that size times scale in pixels. For example, a default of 42 px with
    * scale 1.2 gives 50.4 px, whatever size the target had before.
    */
   public static void setTextSizeScaled(TextView target, float scale) {
      LinearLayout ll = new LinearLayout(target.getContext());
      TextView tv = addTextView(ll, " ");
      float newTextSize = tv.getTextSize();
      target.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize * scale);
   }

   /**
    * The lines value is passed through as the ClickableRow's third constructor argument. The row
    * then becomes an iconSize square.
    */
   public static ClickableRow addButton(ViewGroup group, OnClickListener onClickListener, int lines) {
      return createButton(group, onClickListener, lines, true);
   }

   public static void applyTextScale(TextView tv, float scale) {
      tv.setTextScaleX(scale);
   }

   /**
    * setSquareSize only resizes the new row if its constructor has already given it layout params.
    * Otherwise the size is left as constructed.
    */
   public static ClickableRow createButton(ViewGroup group, OnClickListener listener, int tag, boolean useButton) {
      ClickableRow button = new ClickableRow(group, listener, tag, useButton);
      setSquareSize(button, true);
      return button;
   }

   /**
    * textColor becomes the frame's stroke colour, wrongVote its stroke width and correctVote its
    * corner radius, all inside a background drawable. Full-dp cards get marginMedium padding on
    * all sides; others get pixelUnit rounded up, so 2.5 becomes 3 px. Top and bottom margins
    * become marginMedium, and left and right are set to 0. A bold title label is added only when
    * text is non-null and itemView is a ViewGroup; otherwise the result is null.
    */
   public static ContainerView styleCard(View itemView, boolean isFullDp, String text, int textColor, float wrongVote, float correctVote) {
      itemView.setBackground(createRoundedBackground(textColor, wrongVote, correctVote));
      if (isFullDp) {
         itemView.setPadding(marginMedium, marginMedium, marginMedium, marginMedium);
      } else {
         itemView.setPadding((int) Math.ceil(pixelUnit), (int) Math.ceil(pixelUnit), (int) Math.ceil(pixelUnit), (int) Math.ceil(pixelUnit));
      }

      // Applies only if itemView already carries margin-capable layout params; otherwise
      // setMargins leaves it unchanged.
      setMargins(itemView, 0, marginMedium, 0, marginMedium);
      ContainerView view = null;
      if (text != null && itemView instanceof ViewGroup) {
         view = addLabelWithOptions((ViewGroup) itemView, text, false, false);
      }

      return view;
   }

   /**
    * A null text becomes "?" in wrapViewWithButton. The 0 passed as padding ends up as layout
    * gravity 0 for the pair.
    */
   public static ClickableRow attachButton(View view, OnClickListener onClickListener) {
      return attachTextButton(view, onClickListener, null, true, 0);
   }

   /**
    * The frame uses pixelUnit as stroke width and 0 as corner radius, so corners are square, with
    * a fixed colour value and the thin rounded-up padding.
    */
   public static void applyDefaultBackground(View itemView) {
      styleCard(itemView, false, null, -16777216, pixelUnit, 0.0F);
   }

   public static ClickableRow attachIconButton(View view, OnClickListener onClickListener, int padding) {
      return attachTextButton(view, onClickListener, null, true, padding);
   }

   /**
    * Accent-coloured frame with cornerRadius corners and marginMedium padding. When text is given,
    * a bold title label is added inside the card.
    */
   public static ContainerView styleTitledCard(View itemView, String text) {
      return styleCard(itemView, true, text, ThemeColors.accentColor, pixelUnit, ViewUtils.cornerRadius);
   }

   /**
    * The same "beside the view" button as attachTextButton, with tag stored on the button through
    * ViewTags.
    */
   public static ClickableRow attachTitledButton(View view, OnClickListener onClickListener, String withText, int tag) {
      ClickableRow cr = attachTextButton(view, onClickListener, withText, true, 0);
      ViewTags.setTagInt(cr, tag);
      return cr;
   }

   public static void styleDefaultCard(View itemView) {
      styleTitledCard(itemView, null);
   }

   /**
    * Same as the default card except the caller picks the frame's stroke width in pixels.
    */
   public static void styleCardWithRadius(View itemView, float strokeWidthPx) {
      styleCard(itemView, true, null, ThemeColors.accentColor, strokeWidthPx, ViewUtils.cornerRadius);
   }

   /**
    * Always places the button after the view in a new horizontal row, since reverseOrder is false.
    */
   public static ClickableRow attachTextButton(View view, OnClickListener onClickListener, String withText, boolean useButton, int padding) {
      return wrapViewWithButton(view, onClickListener, withText, useButton, padding, false);
   }

   /**
    * A TextView gets the gravity for its own content. Any other view must already have
    * LinearLayout params, or the cast throws, and only the gravity inside its parent is changed.
    */
   public static void setViewGravity(View view, int gravity) {
      if (view instanceof TextView) {
         ((TextView) view).setGravity(gravity);
      } else {
         ((LinearLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
      }

   }

   /**
    * The view must have a ViewGroup parent (the cast), and that parent is handed to the
    * ClickableRow constructor. The pair helper then takes the view and the button out of their
    * parents and re-adds both in a new LinearLayout appended to the parent. reverseOrder stacks
    * the view above the button; otherwise the view sits left of the button. padding is used as
    * layout gravity, not spacing.
    */
   public static ClickableRow wrapViewWithButton(View view, OnClickListener listener, String withText, boolean useButton, int padding, boolean reverseOrder) {
      ViewGroup vg = (ViewGroup) view.getParent();
      ClickableRow button = new ClickableRow(vg, listener, withText == null ? "?" : withText);
      if (reverseOrder) {
         pairVertical(view, button, padding);
      } else {
         pairHorizontal(view, button, padding);
      }

      if (useButton) {
         // Only button rows get ClickableRow's default size. Callers that pass false keep whatever
         // size the constructor set.
         button.applyDefaultSize();
      }

      return button;
   }

   /**
    * addIconButton first sets its default-branch drawable; this call then replaces it with another
    * tinted icon.
    */
   public static ClickableRow addFavoriteButton(View view, OnClickListener onClickListener, int padding) {
      ClickableRow cr = addIconButton(view, onClickListener, padding, Gravity.END);
      cr.setBackground(getButtonBackground(cr, 2131165427, true));
      return cr;
   }

   /**
    * Leaves marginMedium between the stretched child and the wrapper on its right.
    */
   public static LinearLayout pairHorizontal(View child, View wrapper, int rowHeight) {
      return pairHorizontalWithMargin(child, wrapper, rowHeight, marginMedium);
   }

   /**
    * The same padding value becomes both the top and bottom margin of the button.
    */
   public static void addHeaderRow(ViewGroup container, String withText, boolean addVerticalSpaceAbove, boolean addVerticalSpaceBelow, int padding) {
      addLinkedRow(container, withText, addVerticalSpaceAbove, addVerticalSpaceBelow, padding, padding);
   }

   /**
    * The row goes into the wrapper's former parent when it had one, else the child's. If neither
    * had a parent, nothing is moved and null is returned. The new row is appended at the end of
    * that parent, not at the child's old position. Both views keep and mutate their existing
    * params, which must be LinearLayout.LayoutParams, or the cast throws. rowHeight is stored as
    * each view's layout gravity.
    */
   public static LinearLayout pairHorizontalWithMargin(View child, View wrapper, int rowHeight, int padding) {
      ViewGroup parent = null;
      if (child != null) {
         ViewGroup oldParent = (ViewGroup) child.getParent();
         if (oldParent != null) {
            oldParent.removeView(child);
            parent = oldParent;
         }
      }

      ViewGroup oldParent = (ViewGroup) wrapper.getParent();
      if (oldParent != null) {
         oldParent.removeView(wrapper);
         parent = oldParent;
      }

      if (parent == null) {
         return null;
      } else {
         LinearLayout horizontalLayout = addHorizontalLayout(parent, false);
         if (child == null) {
            // A null child is replaced by an empty ContainerView, so the wrapper is still pushed
            // to the right by a stretching filler.
            child = new ContainerView(parent.getContext());
         }

         LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((View) child).getLayoutParams();
         if (lp == null) {
            lp = new LinearLayout.LayoutParams(-2, -2);
         }

         // Weight 1 makes the child take all width the wrapper leaves, and its right margin spaces
         // it from the wrapper.
         lp.weight = 1.0F;
         lp.gravity = rowHeight;
         lp.rightMargin = padding;
         horizontalLayout.addView((View) child, lp);
         lp = (LinearLayout.LayoutParams) wrapper.getLayoutParams();
         if (lp == null) {
            lp = new LinearLayout.LayoutParams(-2, -2);
         }

         // Any non-positive width, whether match-parent (-1), wrap-content (-2) or 0, becomes
         // wrap-content, so the wrapper never competes with the weighted child. A width of 96 px
         // is kept.
         if (lp.width <= 0) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
         }

         lp.weight = 0.0F;
         lp.gravity = rowHeight;
         horizontalLayout.addView(wrapper, lp);
         return horizontalLayout;
      }
   }

   /**
    * Each weighted Space is added to the row before or after the ClickableRow is built. One space
    * pushes the button to one side, and two spaces around it centre it. A click always opens the
    * premium screen with the parent's context, ignoring the clicked view. The label comes from
    * formatTitle.
    */
   public static void addLinkedRow(ViewGroup parent, String withText, boolean addVerticalSpaceAbove, boolean addVerticalSpaceBelow, int topMargin, int bottomMargin) {
      LinearLayout row = addHorizontalLayout(parent, false);
      if (addVerticalSpaceAbove) {
         addSpace(row);
      }

      ClickableRow cr = new ClickableRow(row, v -> onOpenPremium(parent, v), formatTitle(withText));
      setMargins((View) cr, 0, topMargin, 0, bottomMargin);
      if (addVerticalSpaceBelow) {
         addSpace(row);
      }

   }

   /**
    * This is the vertical counterpart of pairHorizontalWithMargin. The wrapper goes on top with
    * weight 0 and a marginSmall bottom margin, and the child below with weight 1. The column goes
    * into the child's former parent when it had one, else the wrapper's, and null is returned when
    * neither was attached. A null wrapper is replaced by an empty ContainerView built from the
    * child's former parent's context.
    */
   public static LinearLayout pairVertical(View wrapper, View child, int rowHeight) {
      ViewGroup parent = null;
      if (wrapper != null) {
         ViewGroup oldParent = (ViewGroup) wrapper.getParent();
         if (oldParent != null) {
            oldParent.removeView(wrapper);
            parent = oldParent;
         }
      }

      ViewGroup oldParent = (ViewGroup) child.getParent();
      if (oldParent != null) {
         oldParent.removeView(child);
         parent = oldParent;
      }

      if (parent == null) {
         return null;
      } else {
         LinearLayout columnLayout = addVerticalColumn(parent, false);
         if (wrapper == null) {
            wrapper = new ContainerView((android.content.Context) oldParent.getContext());
         }

         LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((View) wrapper).getLayoutParams();
         if (lp == null) {
            lp = new LinearLayout.LayoutParams(-2, -2);
         }

         lp.weight = 0.0F;
         lp.gravity = rowHeight;
         lp.bottomMargin = marginSmall;
         columnLayout.addView((View) wrapper, lp);
         lp = (LinearLayout.LayoutParams) child.getLayoutParams();
         if (lp == null) {
            lp = new LinearLayout.LayoutParams(-2, -2);
         }

         // A non-positive height, whether match-parent, wrap-content or 0, becomes wrap-content
         // before weight 1 is applied. rowHeight again becomes layout gravity.
         if (lp.height <= 0) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
         }

         lp.weight = 1.0F;
         lp.gravity = rowHeight;
         columnLayout.addView(child, lp);
         return columnLayout;
      }
   }

   /**
    * Empty title and code -1. A title of "" still calls setText, unlike a null title, which leaves
    * the text untouched.
    */
   public static ClickableRow createSelectorDefault(ViewGroup group, OnClickListener listener) {
      return createSelector(group, listener, "", -1);
   }

   /**
    * The arguments are passed in order to pairHorizontalEnd. So the first argument is placed first
    * at its own width, and the second stretches after it with a marginMedium left margin.
    */
   public static LinearLayout pairHorizontalStart(View child, View wrapper, int rowHeight) {
      return pairHorizontalEnd(child, wrapper, rowHeight, marginMedium);
   }

   /**
    * The gravity parameter is stored only as the row's code; it does not position anything. A null
    * title leaves the constructor's text unchanged.
    */
   public static ClickableRow createSelector(ViewGroup group, OnClickListener listener, String title, int gravity) {
      ClickableRow selector = new ClickableRow(group, listener);
      selector.setIsSelector(true);
      selector.setCode(gravity);

      if (title != null) {
         selector.setText(title);
      }

      return selector;
   }

   /**
    * The wrapper is required (its parent is read unguarded), while the anchor may be null. The
    * wrapper's parent wins when both are attached. The wrapper is added first at its wrap-content
    * width with weight 0. The anchor, or an empty ContainerView filler when it is null, is then
    * added with weight 1 and a left margin, so it fills the rest of the row.
    */
   public static LinearLayout pairHorizontalEnd(View wrapper, View anchor, int rowHeight, int margin) {
      ViewGroup parent = null;
      if (anchor != null) {
         ViewGroup oldParent = (ViewGroup) anchor.getParent();
         if (oldParent != null) {
            oldParent.removeView(anchor);
            parent = oldParent;
         }
      }

      ViewGroup oldParent = (ViewGroup) wrapper.getParent();
      if (oldParent != null) {
         oldParent.removeView(wrapper);
         parent = oldParent;
      }

      if (parent == null) {
         return null;
      } else {
         LinearLayout horizontalLayout = addHorizontalLayout(parent, false);
         LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) wrapper.getLayoutParams();
         if (lp == null) {
            lp = new LinearLayout.LayoutParams(-2, -2);
         }

         if (lp.width <= 0) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
         }

         lp.weight = 0.0F;
         lp.gravity = rowHeight;
         horizontalLayout.addView(wrapper, lp);
         if (anchor == null) {
            anchor = new ContainerView(parent.getContext());
         }

         lp = (LinearLayout.LayoutParams) ((View) anchor).getLayoutParams();
         if (lp == null) {
            lp = new LinearLayout.LayoutParams(-2, -2);
         }

         lp.weight = 1.0F;
         lp.gravity = rowHeight;
         lp.leftMargin = margin;
         horizontalLayout.addView((View) anchor, lp);
         return horizontalLayout;
      }
   }

   /**
    * Built like addFavoriteButton: the default-branch icon from addIconButton is replaced by
    * another tinted icon.
    */
   public static ClickableRow addDeleteButton(View view, OnClickListener onClickListener, int padding) {
      ClickableRow cr = addIconButton(view, onClickListener, padding, Gravity.END);
      cr.setBackground(getButtonBackground(cr, 2131165445, true));
      return cr;
   }

   /**
    * Passing -1 for top and bottom tells setMargins to keep those two margins as they are.
    */
   public static void setHorizontalMargins(View view, int startMargin, int endMargin) {
      setMargins(view, startMargin, -1, endMargin, -1);
   }

   /**
    * The fixed int is passed as the ClickableRow's third constructor argument, and useButton is
    * false.
    */
   public static ClickableRow addHelpButton(ViewGroup group, OnClickListener onClickListener) {
      return createButton(group, onClickListener, 2131165403, false);
   }

   /**
    * Negative values mean "keep the current margin", so 0 still clears a side. Views with no
    * params, or params without margins, are left unchanged. Setting the params back makes the
    * change take effect.
    */
   public static void setMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      if (layoutParams instanceof ViewGroup.MarginLayoutParams marginParams) {
         if (leftMargin >= 0) {
            marginParams.leftMargin = leftMargin;
         }

         if (topMargin >= 0) {
            marginParams.topMargin = topMargin;
         }

         if (rightMargin >= 0) {
            marginParams.rightMargin = rightMargin;
         }

         if (bottomMargin >= 0) {
            marginParams.bottomMargin = bottomMargin;
         }

         view.setLayoutParams(marginParams);
      }
   }

   public static ClickableRow addLinkButton(View view, String url, int rowHeight) {
      return addBrowserLink(view, url, rowHeight, false);
   }

   /**
    * Replaces every input filter already on the view with a single length limit of maxLength
    * characters.
    */
   public static void setMaxLength(TextView textView, int maxLength) {
      textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
   }

   /**
    * The button starts with empty text, gets the link icon as its background, is squared to
    * iconSize and opens url on click. rowHeight ends up as the pair's layout gravity, and
    * reverseOrder stacks the view above the link.
    */
   public static ClickableRow addBrowserLink(View view, String url, int rowHeight, boolean reverseOrder) {
      ClickableRow cr = wrapViewWithButton(view, null, "", true, rowHeight, reverseOrder);
      cr.setBackground(getButtonBackground(cr, 2131165448, true));
      setSquareSize(cr, true);
      cr.setLaunchBrowser(url);
      return cr;
   }

   /**
    * A negative value selects defaultPadding. Any other value is converted from dp and truncated:
    * 4 dp at density 2 gives (int) 8.5 = 8 px. The same value is set on all four sides.
    */
   public static void setPaddingDp(View view, int paddingDp) {
      int paddingPx = paddingDp < 0 ? defaultPadding : (int) dpToPx(view.getContext(), paddingDp);
      setPaddingOrKeep(view, paddingPx, paddingPx, paddingPx, paddingPx);
   }

   /**
    * topPadding is passed into addRowWithActions' iconSize slot. When positive, it fixes the
    * icon's size in pixels rather than padding anything.
    */
   public static LinearLayout addTitledRow(ViewGroup parent, String title, String text, int resourceId, int topPadding) {
      return addRowWithActions(parent, title, text, -1, resourceId, topPadding, null, null, null);
   }

   /**
    * A negative side keeps the view's current padding on that side.
    */
   public static void setPaddingOrKeep(View view, int left, int top, int right, int bottom) {
      view.setPadding(left < 0 ? view.getPaddingLeft() : left, top < 0 ? view.getPaddingTop() : top, right < 0 ? view.getPaddingRight() : right, bottom < 0 ? view.getPaddingBottom() : bottom);
   }

   /**
    * The result is a card column holding a horizontal row: an optional icon, then a column with a
    * bold title label and a body label. An icon id of 0 or -1 means no icon. Each listener or url
    * adds a button beside the body label. Because each call moves the label into a new row inside
    * its current parent, several buttons produce nested rows. The ViewBinder is only created for a
    * positive layout resource, and either view passed to it may be null.
    */
   public static LinearLayout addRowWithActions(ViewGroup parent, String title, String text, int layoutResource, int iconResId, int iconSize, OnClickListener closeListener, OnClickListener openListener, String url) {
      LinearLayout innerRow = addVerticalColumn(parent, false);
      styleDefaultCard(innerRow);
      LinearLayout row = addHorizontalLayout(innerRow, false);

      if (iconResId != 0 && iconResId != -1) {
         IconView iconView = new IconView(row, iconResId);
         // A small top margin and a medium right margin separate the icon from the text column.
         setMargins(iconView, 0, marginSmall, marginMedium, 0);

         if (iconSize > 0) {
            iconView.setFixedSize(iconSize, iconSize);
         }
      }

      LinearLayout textLayout = addVerticalColumn(row, false);
      ContainerView titleView = null;
      if (title != null) {
         titleView = addLabelWithOptions(textLayout, title, false, false);
      }

      ContainerView contentView = null;
      if (text != null) {
         contentView = addTextView(textLayout, text);
         if (closeListener != null) {
            // With no text given, attachTextButton labels this button "?".
            attachButton(contentView, closeListener);
         }

         if (openListener != null) {
            // Gravity.CENTER is passed as the row-height int, so the label and its button are
            // centred in their new row. The same holds for the url button below.
            addCloseButton(contentView, openListener, Gravity.CENTER);
         }

         if (url != null) {
            addBrowserButton(contentView, url, Gravity.CENTER);
         }
      }

      if (layoutResource > 0) {
         new ViewBinder(layoutResource, titleView, contentView, null);
      }

      return innerRow;
   }

   /**
    * A parent that is not a ViewGroup cannot remove the view. The second check then sees it still
    * attached and skips adding it to target.
    */
   public static void moveToGroup(View itemView, ViewGroup target) {
      if (itemView.getParent() != null && itemView.getParent() instanceof ViewGroup) {
         ((ViewGroup) itemView.getParent()).removeView(itemView);
      }

      if (itemView.getParent() == null) {
         target.addView(itemView);
      }

   }

   public static void addSectionTitle(ViewGroup group, String title, int resId) {
      // The fixed label becomes the bold title, and the given title becomes the body text. resId
      // is used as the binding layout resource, and the -1 values mean no icon and no fixed icon
      // size.
      addRowWithActions(group, LanguageStrings.rememberLabel, title, resId, -1, -1, null, null, null);
   }

   /**
    * A null text keeps the label's current text. The size is multiplied by 1.4 or 1.15 and rounded
    * to whole pixels, so 42 px × 1.4 = 58.8 becomes 59. Calling it again on the same label scales
    * the size again. Padding is set only when the label is added to a parent and minLines is
    * positive.
    */
   public static void configureLabel(ContainerView label, ViewGroup parentGroup, String text, int minLines, boolean useActionBarSize) {
      if (text != null) {
         label.setText(text);
      }

      makeBold(label);
      double factor = useActionBarSize ? 1.4 : 1.15;
      float originalSize = label.getTextSize();
      float newSize = Math.round(factor * originalSize);
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
      if (parentGroup != null) {
         parentGroup.addView(label);
         if (minLines > 0) {
            // The padding is minLines × 5 dp on top and a third of that below. At density 2 with
            // minLines 2: 5 dp → 10.5 px, × 2 = 21 px top and 7 px bottom; left and right become
            // 0.
            float paddingPx = (float) minLines * dpToPx(parentGroup.getContext(), 5.0F);
            label.setPadding(0, (int) paddingPx, 0, (int) (paddingPx / 3.0F));
         }
      }

   }

   public static LinearLayout addHorizontalLayout(ViewGroup group, boolean setPadding) {
      return addLinearLayout(group, setPadding, LinearLayout.HORIZONTAL);
   }

   /**
    * Either flag being true enables proEnabled, so isFeatureEnabled's proEnabled codes are open
    * whenever its proMode codes are.
    */
   static void updateProState(boolean proEnabled, boolean proMode) {
      ViewUtils.proEnabled = proEnabled || proMode;
      ViewUtils.proMode = proMode;
   }

   /**
    * -1 for both sides is MATCH_PARENT. This creates a new params object on each call.
    */
   public static LinearLayout.LayoutParams matchParentParams() {
      return new LinearLayout.LayoutParams(-1, -1);
   }

   /**
    * The view must already hold LinearLayout params. A null value or another params type throws.
    */
   public static void setLayoutWeight(View view, float weight) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
      lp.weight = weight;
      view.setLayoutParams(lp);
   }

   /**
    * Width MATCH_PARENT (-1), height WRAP_CONTENT (-2).
    */
   public static LinearLayout.LayoutParams matchWidthParams() {
      return new LinearLayout.LayoutParams(-1, -2);
   }

   /**
    * The values are truncated and applied as pixels; no density conversion happens here. 48.7
    * becomes 48 px, and zero or negative values leave that side unchanged.
    */
   public static void setSizeDp(View view, float widthDp, float heightDp) {
      applySize(view, (int) widthDp, (int) heightDp);
   }

   /**
    * Converts raw screen coordinates into view-local ones using the view's on-screen position. The
    * strict comparisons leave the edges out. A 50×40 view at screen (100, 200) contains raw (120,
    * 230), which maps to (20, 30), but not raw (100, 230), whose x is 0.
    */
   public static boolean isTouchInside(View view, MotionEvent event) {
      if (view == null) {
         return false;
      } else {
         view.getLocationOnScreen(location);
         float x = event.getRawX() - location[0];
         float y = event.getRawY() - location[1];
         return x > 0.0F && x < view.getWidth() && y > 0.0F && y < view.getHeight();
      }
   }

   public static LinearLayout.LayoutParams wrapContentParams() {
      return new LinearLayout.LayoutParams(-2, -2);
   }

   /**
    * A view without params is left alone. Only positive sizes are written, so MATCH_PARENT and
    * WRAP_CONTENT cannot be set through this method.
    */
   private static void applySize(View view, int widthPx, int heightPx) {
      ViewGroup.LayoutParams lp = view.getLayoutParams();
      if (lp == null) {
         return;
      }

      if (widthPx > 0) {
         lp.width = widthPx;
      }

      if (heightPx > 0) {
         lp.height = heightPx;
      }

      view.setLayoutParams(lp);
   }

   /**
    * With checkParent, the search restarts from the topmost ViewGroup ancestor, so any field on
    * the screen can be found. Otherwise it descends only into views that contain the touch and
    * returns the first EditText leaf reached. A ViewGroup is never returned itself.
    */
   public static EditText findTouchedEditText(View root, MotionEvent event, boolean checkParent) {
      if (root == null) {
         return null;
      } else if (checkParent && root.getParent() instanceof ViewGroup) {
         ViewGroup parent = (ViewGroup) root.getParent();

         while (parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) parent.getParent();
         }

         return findTouchedEditText((View) parent, event, false);
      } else if (isTouchInside(root, event)) {
         if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;

            // Children are scanned from last to first; later children draw over earlier ones by
            // default, so overlapping fields resolve to the one on top.
            for (int i = group.getChildCount() - 1; i >= 0; --i) {
               if (findTouchedEditText(group.getChildAt(i), event, false) != null) {
                  return findTouchedEditText(group.getChildAt(i), event, false);
               }
            }

            return null;
         } else {
            return root instanceof EditText ? (EditText) root : null;
         }
      } else {
         return null;
      }
   }

   /**
    * The layout is appended to the group with the group's default params. With setPadding, the -1
    * selects defaultPadding on every side.
    */
   private static LinearLayout addLinearLayout(ViewGroup group, boolean setPadding, int orientation) {
      LinearLayout layout = new LinearLayout(group.getContext());
      layout.setOrientation(orientation);
      if (setPadding) {
         setPaddingDp(layout, -1);
      }

      group.addView(layout);
      return layout;
   }

   public static void setFullWidth(View view) {
      // The width is the screen width minus defaultPadding on both sides, for example 1080 − 2 ×
      // 32 = 1016 px, with wrap-content height. This replaces the view's params with LinearLayout
      // ones.
      view.setLayoutParams(new LinearLayout.LayoutParams(getScreenSize(view.getContext(), true, true), -2));
   }

   public static void warmUp(android.content.Context context) {
   }

   /**
    * Adds a non-checkable item at order 0. A null menu gives null.
    */
   public static MenuItem addMenuItem(MenuItem.OnMenuItemClickListener listener, Menu menu, int group, int itemId, String withTitle) {
      return addMenuItemFull(listener, menu, group, itemId, withTitle, false, -1);
   }

   public static void openPremium(android.content.Context context) {
      XActivity.launchActivityFromContext(context, XPremiumActivity.class);
   }

   /**
    * The rectangle is the canvas clip bounds inset by half the shared strokeWidth, so the whole
    * stroke lands inside. With strokeWidth 3.5 the inset is 1.75 px. lineWidth is used as the
    * corner radius. A background colour of 0 skips the fill, and the stroke uses the width set on
    * the shared paint in initDimensions.
    */
   public static void drawCardBorder(Canvas canvas, int textColor, int backgroundColor, float lineWidth) {
      float halfStroke = strokeWidth / 2.0F;
      Rect bounds = boundsRect;
      canvas.getClipBounds(bounds);
      RectF padded = tempRect;
      padded.set((float) bounds.left + halfStroke, (float) bounds.top + halfStroke, (float) bounds.right - halfStroke, (float) bounds.bottom - halfStroke);
      if (backgroundColor != 0) {
         Paint paint2 = paint;
         paint2.setStyle(Paint.Style.FILL);
         paint2.setColor(backgroundColor);
         canvas.drawRoundRect(padded, lineWidth, lineWidth, paint2);
      }

      Paint linePaint = paint;
      linePaint.setStyle(Paint.Style.STROKE);
      linePaint.setColor(textColor);
      canvas.drawRoundRect(padded, lineWidth, lineWidth, linePaint);
   }

   /**
    * Returns null when the menu is null or add yields null. The item is checked only when it is
    * checkable and its id equals checkedId. For example, ids 5 and 5 with checkable true leave it
    * checked, while checkable false ignores checkedId.
    */
   public static MenuItem addMenuItemFull(MenuItem.OnMenuItemClickListener onMenuItemClickListener, Menu menu, int menuGroup, int itemId, String itemTitle, boolean checkable, int checkedId) {
      if (menu == null) {
         return null;
      } else {
         MenuItem menuItem = menu.add(menuGroup, itemId, 0, itemTitle);
         if (menuItem == null) {
            return null;
         } else {
            if (onMenuItemClickListener != null) {
               menuItem.setOnMenuItemClickListener(onMenuItemClickListener);
            }

            if (checkable) {
               menuItem.setCheckable(true);
               if (itemId == checkedId) {
                  menuItem.setChecked(true);
               }
            }

            return menuItem;
         }
      }
   }

   public static void drawCard(Canvas canvas, int backgroundColor, boolean keepColor, float customWidth) {
      // The frame colour comes from ThemeColors.pickColor(keepColor), and customWidth becomes the
      // corner radius.
      drawCardBorder(canvas, ThemeColors.pickColor(keepColor), backgroundColor, customWidth);
   }

   public static MenuItem addSubMenuItem(MenuItem.OnMenuItemClickListener onMenuItemClickListener, SubMenu menu, int menuGroup, int itemId, String itemTitle) {
      return addMenuItemFull(onMenuItemClickListener, menu, menuGroup, itemId, itemTitle, false, -1);
   }

   public static void applyThemeMode(android.content.Context context, boolean dark) {
      PremiumStatusView.showStatusDialog(context, dark);
   }

   /**
    * A null PopupMenu leads to a null menu, so the result is null.
    */
   public static MenuItem addPopupMenuItem(MenuItem.OnMenuItemClickListener onMenuItemClickListener, PopupMenu menu, int menuGroup, int itemId, String itemTitle) {
      Menu realMenu = menu == null ? null : menu.getMenu();
      return addMenuItemFull(onMenuItemClickListener, realMenu, menuGroup, itemId, itemTitle, false, -1);
   }

   /**
    * The bitmap matches the view's current size. A view that is not laid out yet has width or
    * height 0, createBitmap throws, and the exception is reported and null returned. The
    * background, or the theme background colour, is painted first so areas the view leaves
    * transparent still get a colour.
    */
   public static Bitmap captureBitmap(View view) {
      try {
         Bitmap returnBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(returnBitmap);
         Drawable bgDrawable = view.getBackground();
         if (bgDrawable != null) {
            bgDrawable.draw(canvas);
         } else {
            canvas.drawColor(ThemeColors.backgroundColor);
         }

         view.draw(canvas);
         return returnBitmap;
      } catch (Exception e) {
         Navigator.reportException(e);
         return null;
      }
   }

   /**
    * Item id -1 is passed on to addMenuItem.
    */
   public static MenuItem addPopupMenuItemAuto(MenuItem.OnMenuItemClickListener onMenuItemClickListener, PopupMenu menu, int menuGroup, String itemTitle) {
      Menu realMenu = menu == null ? null : menu.getMenu();
      return addMenuItem(onMenuItemClickListener, realMenu, menuGroup, -1, itemTitle);
   }

   /**
    * Fills and returns receiverRect when given, else a new Rect. Left and top are the view's
    * screen position, and right and bottom add its current width and height.
    */
   public static Rect getScreenRect(View view, Rect receiverRect) {
      int[] xy = new int[2];
      view.getLocationOnScreen(xy);
      if (receiverRect == null) {
         receiverRect = new Rect();
      }

      receiverRect.left = xy[0];
      receiverRect.top = xy[1];
      receiverRect.right = receiverRect.left + view.getWidth();
      receiverRect.bottom = receiverRect.top + view.getHeight();
      return receiverRect;
   }

   public static RadioButton addRadioButton(RadioGroup radioGroup, String label, int code) {
      return createRadioButton(radioGroup, label, code, false, false);
   }

   /**
    * Bounds are set to a size×size square only when size is positive. tint is applied only when
    * autoTint is set. If loading throws, a ColorDrawable of a fixed colour is returned instead,
    * with the same bounds rule.
    */
   public static Drawable loadIconDrawable(android.content.Context context, int size, int drawableRes, int tint, boolean autoTint) {
      try {
         Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
         if (drawable != null && size > 0) {
            drawable.setBounds(0, 0, size, size);
         }

         if (autoTint) {
            tintDrawable(drawable, tint);
         }

         return drawable;
      } catch (Exception e) {
         Drawable drawable = new ColorDrawable(-7829368);
         if (size > 0) {
            drawable.setBounds(0, 0, size, size);
         }

         return drawable;
      }
   }

   /**
    * id becomes the button's view id, which a RadioGroup uses to report and set its checked
    * button. addStartSpace zeroes left, top and bottom padding and sets right padding to
    * marginMedium.
    */
   public static RadioButton createRadioButton(RadioGroup container, String text, int id, boolean small, boolean addStartSpace) {
      RadioButton b = new RadioButton(container.getContext());
      b.setText(text);
      b.setId(id);
      container.addView(b);
      if (small) {
         setDefaultTextSize(b);
      }

      if (addStartSpace) {
         b.setPadding(0, 0, marginMedium, 0);
      }

      return b;
   }

   /**
    * The icon is untinted and sized to the shared lineHeight.
    */
   public static Drawable getIconDrawable(View view, int resourceId) {
      return loadIconDrawable(view.getContext(), lineHeight, resourceId, -1, false);
   }

   /**
    * The scroll view has a transparent background. When a parent is given, it is appended there
    * with match-parent params, which the caller may replace.
    */
   public static ViewGroup createScrollContainer(android.content.Context context, ViewGroup parent, boolean horizontal) {
      ViewGroup scrollView = horizontal ? new HorizontalScrollView(context) : new ScrollView(context);
      scrollView.setBackgroundColor(0);
      if (parent != null) {
         parent.addView(scrollView, matchParentParams());
      }

      return scrollView;
   }

   /**
    * The tint comes from ThemeColors.pickColor with the flag, and the icon is a lineHeight square.
    */
   public static Drawable getButtonBackground(View view, int iconResId, boolean invertResourceOrder) {
      int tintColor = ThemeColors.pickColor(invertResourceOrder);
      return loadIconDrawable(view.getContext(), lineHeight, iconResId, tintColor, true);
   }

   /**
    * The scroll container is created as a new last child inside container, not around it.
    */
   public static ViewGroup wrapInScrollContainer(ViewGroup container, boolean horizontal) {
      return createScrollContainer(container.getContext(), container, horizontal);
   }

   public static Drawable getStyledDrawable(View view, int res, boolean isFullDp, boolean padding) {
      // The last flag decides whether the picked colour is applied at all.
      return loadIconDrawable(view.getContext(), lineHeight, res, ThemeColors.pickColor(isFullDp), padding);
   }

   public static View addSpace(ViewGroup group) {
      return addWeightedSpace(group, 1.0D);
   }

   /**
    * The +0.5 lets later int casts round to nearest: 1.5 dp at density 2.625 gives 3.9375 + 0.5 =
    * 4.4375, which becomes 4. Values kept as floats, such as pixelUnit, carry the extra half
    * pixel.
    */
   public static float dpToPx(android.content.Context context, float dp) {
      float scale = context.getResources().getDisplayMetrics().density;
      return dp * scale + 0.5F;
   }

   /**
    * A negative weight becomes 1. The space is added first so that it has params, which
    * setLayoutWeight casts, so the group must hand out LinearLayout params.
    */
   public static Space addWeightedSpace(ViewGroup group, double weight) {
      Space space = new Space(group.getContext());
      group.addView(space);
      float floatWeight = weight < 0.0D ? 1.0F : (float) weight;
      setLayoutWeight(space, floatWeight);
      return space;
   }

   /**
    * Falls back to 300 when there is no window manager. With minusSpace, twice defaultPadding is
    * subtracted from the chosen side.
    */
   public static int getScreenSize(android.content.Context context, boolean width, boolean minusSpace) {
      Point size = new Point();
      WindowManager wm = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
      if (wm == null) {
         return 300;
      } else {
         wm.getDefaultDisplay().getSize(size);
         return width ? (minusSpace ? size.x - defaultPadding * 2 : size.x) : (minusSpace ? size.y - defaultPadding * 2 : size.y);
      }
   }

   /**
    * The int is used as the drawable resource id for getIconDrawable. The three-space text gives
    * the label some width, and the untinted icon is set as its background.
    */
   public static ContainerView addIconLabel(ViewGroup group, int rowHeight) {
      ContainerView textView = addLabel(group, "   ", -1);
      Drawable drawable = getIconDrawable(textView, rowHeight);
      textView.setBackground(drawable);
      return textView;
   }

   /**
    * "abc" gives the unlock label followed by ": abc". Null or "" give the label alone.
    */
   public static String formatTitle(String text) {
      String postfix = text != null && !text.equals("") ? ": " + text : "";
      return LanguageStrings.unlockLabel + postfix;
   }

   /**
    * A null Spanned is shown as empty text.
    */
   public static ContainerView addSpannedText(ViewGroup group, Spanned spanned) {
      ContainerView textView = new ContainerView(group.getContext());
      textView.setText(spanned == null ? "" : spanned);
      group.addView(textView);
      return textView;
   }

   /**
    * Each draw reuses the shared drawBounds and fillPaint, so initDimensions must have run first.
    * The canvas size, inset by half the stroke, is filled with the theme background colour and
    * then outlined with the given colour, width and corner radius.
    */
   private static Drawable createRoundedBackground(final int strokeColor, final float strokeWidth, final float radius) {
      return new Drawable() {
         public void draw(Canvas canvas) {
            RectF t = ViewUtils.drawBounds;
            t.left = 0.0F;
            t.top = 0.0F;
            t.right = canvas.getWidth();
            t.bottom = canvas.getHeight();
            // The rectangle is inset by half the stroke so the stroke stays inside the canvas. A
            // 200×100 canvas with stroke 3 gives (1.5, 1.5, 198.5, 98.5).
            t.set(t.left + strokeWidth / 2.0F, t.top + strokeWidth / 2.0F, t.right - strokeWidth / 2.0F, t.bottom - strokeWidth / 2.0F);
            ViewUtils.fillPaint.setColor(ThemeColors.backgroundColor);
            ViewUtils.fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(t, radius, radius, ViewUtils.fillPaint);
            ViewUtils.fillPaint.setColor(strokeColor);
            ViewUtils.fillPaint.setStyle(Paint.Style.STROKE);
            ViewUtils.fillPaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(t, radius, radius, ViewUtils.fillPaint);
         }

         // Alpha and colour-filter calls do not change how this drawable paints.
         public void setAlpha(int alpha) {
         }

         public void setColorFilter(ColorFilter colorFilter) {
         }

         public int getOpacity() {
            return -1;
         }

         // Reports a 10×10 intrinsic size.
         public int getIntrinsicHeight() {
            return 10;
         }

         public int getIntrinsicWidth() {
            return 10;
         }
      };
   }

   public static ContainerView addTextView(ViewGroup group, String text) {
      return addLabel(group, text, -1);
   }

   /**
    * Any Throwable while loading or tinting yields null. Otherwise the icon is tinted with the
    * theme's secondary text colour.
    */
   public static Drawable loadTintedIcon(android.content.Context context, int resource) {
      try {
         return applyDefaultTint(ContextCompat.getDrawable(context, resource));
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * A null text is shown as "". The label is appended to group and code is stored as its tag; the
    * overloads without a code pass -1.
    */
   public static ContainerView addLabel(ViewGroup group, String text, int code) {
      ContainerView textView = new ContainerView(group.getContext());
      if (text == null) {
         text = "";
      }

      textView.setText(text);
      group.addView(textView);
      ViewTags.setTagInt(textView, code);
      return textView;
   }

   public static Drawable applyDefaultTint(Drawable drawable) {
      drawable = tintDrawable(drawable, ThemeColors.secondaryTextColor);
      return drawable;
   }

   public static ContainerView addBoldLabel(ViewGroup group, String text, boolean isBold) {
      ContainerView view = addLabel(group, text, -1);
      if (isBold) {
         makeBold(view);
      }

      return view;
   }

   /**
    * mutate is called before tinting so the tint does not spread to other drawables loaded from
    * the same resource. The original drawable is returned, and a null drawable yields null.
    */
   public static Drawable tintDrawable(Drawable drawable, int tintColor) {
      if (drawable == null) {
         return null;
      } else {
         drawable.mutate();
         DrawableCompat.setTint(DrawableCompat.wrap(drawable), tintColor);
         return drawable;
      }
   }

   /**
    * Always uses the larger 1.4 factor. minLines drives the padding as described in
    * configureLabel.
    */
   public static ContainerView addScaledLabel(ViewGroup group, String text, int minLines) {
      ContainerView label = new ContainerView(group.getContext());
      configureLabel(label, group, text, minLines, true);
      return label;
   }

   /**
    * At density 2: defaultPadding 32, marginSmall (int) 10.5 = 10, marginMedium 20, strokeWidth
    * 3.5, cornerRadius 16.5. lineHeight comes from an unattached TextView in the default style.
    */
   public static void initDimensions(android.content.Context context) {
      pixelUnit = dpToPx(context, 1.0F);
      defaultPadding = (int) dpToPx(context, 16.0F);
      tinySpacing = (int) dpToPx(context, 2.0F);
      marginSmall = (int) dpToPx(context, 5.0F);
      marginMedium = (int) dpToPx(context, 10.0F);
      marginLarge = (int) dpToPx(context, 20.0F);
      marginXLarge = (int) dpToPx(context, 40.0F);
      spacingSmall = (int) dpToPx(context, 3.0F);
      iconSize = dpToPx(context, 32.0F);
      TextView tempTextView = new TextView(context);
      lineHeight = tempTextView.getLineHeight();
      strokeWidth = dpToPx(context, 1.5F);
      cornerRadius = dpToPx(context, 8.0F);
      // Must follow the primary sizes, since the alternate-name fields copy their values at this
      // point. Later changes to a primary field are not copied.
      initAliasSizes();
      // A repeat call replaces the shared rectangle and paint used by card backgrounds.
      drawBounds = new RectF();
      fillPaint = new Paint();
      paint.setStrokeWidth(strokeWidth);
      paint.setStyle(Paint.Style.STROKE);
   }

   public static ContainerView addPaddedLabel(ViewGroup group, String text, boolean useActionBarSize) {
      ContainerView label = new ContainerView(group.getContext());
      // The 1.4 factor is always applied. Only with useActionBarSize does minLines 2 add padding;
      // otherwise no padding is set.
      configureLabel(label, group, text, useActionBarSize ? 2 : 0, true);
      return label;
   }

   /**
    * Codes 101, 102 and 201 return proEnabled. Codes 202–204, 301–306 and 401 return proMode. Any
    * other code returns false. Because proMode implies proEnabled, the proMode codes are the
    * stricter set.
    */
   public static boolean isFeatureEnabled(int flag) {
      if (flag != 101 && flag != 102) {
         if (flag != 401) {
            switch (flag) {
               case 201:
                  return proEnabled;
               case 202:
               case 203:
               case 204:
                  break;
               default:
                  switch (flag) {
                     case 301:
                     case 302:
                     case 303:
                     case 304:
                     case 305:
                     case 306:
                        break;
                     default:
                        return false;
                  }
                  break;
            }
         }

         return proMode;
      } else {
         return proEnabled;
      }

   }

   /**
    * addSpace asks for two lines of padding. useActionBarSize chooses the 1.4 or 1.15 size factor.
    */
   public static ContainerView addLabelWithOptions(ViewGroup group, String text, boolean addSpace, boolean useActionBarSize) {
      ContainerView label = new ContainerView(group.getContext());
      configureLabel(label, group, text, addSpace ? 2 : 0, useActionBarSize);
      return label;
   }

   private static void onOpenPremium(ViewGroup parent, View view) {
      openPremium(parent.getContext());
   }

   public static LinearLayout addVerticalColumn(ViewGroup group, boolean setPadding) {
      return addLinearLayout(group, setPadding, LinearLayout.VERTICAL);
   }

   /**
    * The callback uses only the first two booleans and passes them to updateProState.
    */
   public static void initProState(android.content.Context context) {
      new BillingManager(context, new StateCallback() {
         @Override
         public void onStateChanged(boolean enabled, boolean mode, boolean flag, String message) {
            updateProState(enabled, mode);
         }
      });
   }

   /**
    * A null text is shown as "". With verticalScroll, a scroller, a vertical scrollbar and
    * scrolling movement are set. The padding is zeroed last, overriding any default padding. The
    * field is added to parentGroup only when one is given, and is tagged with code either way.
    */
   public static NumericEditText createScrollableTextView(android.content.Context context, ViewGroup parentGroup, String text, int code, boolean verticalScroll) {
      NumericEditText editText = new NumericEditText(context);
      editText.setText(text == null ? "" : text);
      if (parentGroup != null) {
         parentGroup.addView(editText);
      }

      ViewTags.setTagInt(editText, code);
      if (verticalScroll) {
         editText.setScroller(new Scroller(context));
         editText.setVerticalScrollBarEnabled(true);
         editText.setMovementMethod(new ScrollingMovementMethod());
      }

      editText.setPadding(0, 0, 0, 0);
      return editText;
   }

   // ---------------------------------------------------------------------------------------------
   // Other names. Screens written against other versions of this class call its members by these
   // names; each one only forwards to the member named in it (sizes are copied in initDimensions).
   // ---------------------------------------------------------------------------------------------
   public static int mediumLarge;   // marginLarge
   public static int mediumPadding; // marginMedium
   public static int mediumSpacing; // marginSmall
   public static int largePadding;  // defaultPadding
   public static int padding;       // defaultPadding
   public static int indent;        // marginMedium
   public static int leftPadding;   // marginMedium
   public static int topPadding;    // marginLarge
   public static int bottomPadding; // marginSmall
   public static int gap;           // marginSmall
   public static int innerGap;      // marginSmall
   public static int rowGap;        // tinySpacing

   /**
    * Runs from initDimensions after the primary sizes are computed, copying their values into the
    * alternate-name fields.
    */
   private static void initAliasSizes() {
      mediumLarge = marginLarge;
      mediumPadding = marginMedium;
      mediumSpacing = marginSmall;
      largePadding = defaultPadding;
      padding = defaultPadding;
      indent = marginMedium;
      leftPadding = marginMedium;
      topPadding = marginLarge;
      bottomPadding = marginSmall;
      gap = marginSmall;
      innerGap = marginSmall;
      rowGap = tinySpacing;
   }

   public static ContainerView addText(ViewGroup group, String text) { return addTextView(group, text); }
   /**
    * Same as addTextView, so the tag is -1, unlike the three-argument addLabel that takes a code.
    */
   public static ContainerView addLabel(ViewGroup group, String text) { return addTextView(group, text); }
   public static ContainerView addLabel(ViewGroup group, String text, boolean isBold) { return addBoldLabel(group, text, isBold); }
   public static LinearLayout addVerticalLayout(ViewGroup group, boolean setPadding) { return addVerticalColumn(group, setPadding); }
   public static LinearLayout addLayout(ViewGroup group, boolean setPadding) { return addVerticalColumn(group, setPadding); }
   public static LinearLayout addColumn(ViewGroup group, boolean setPadding) { return addVerticalColumn(group, setPadding); }
   public static LinearLayout addRow(ViewGroup group, boolean setPadding) { return addHorizontalLayout(group, setPadding); }
   public static LinearLayout addButtonBar(ViewGroup group) { return addHorizontalLayout(group, false); }
   /**
    * Creates a scroll container as a child of container, vertical or horizontal.
    */
   public static ViewGroup wrapInLayout(ViewGroup container, boolean horizontal) { return wrapInScrollContainer(container, horizontal); }
   public static LinearLayout createContentLayout(Activity host) { return createScrollRootLayout(host); }
   /**
    * Both sides are match-parent.
    */
   public static LinearLayout.LayoutParams cellParams() { return matchParentParams(); }
   public static void setWeight(View view, float weight) { setLayoutWeight(view, weight); }
   public static void moveToParent(View itemView, ViewGroup target) { moveToGroup(itemView, target); }
   public static void setSpacing(View view, int startMargin, int endMargin) { setHorizontalMargins(view, startMargin, endMargin); }
   public static void setEdgeSpacing(View view, int startMargin, int endMargin) { setHorizontalMargins(view, startMargin, endMargin); }
   public static void setCellPadding(View view, int left, int top, int right, int bottom) { setPaddingOrKeep(view, left, top, right, bottom); }
   public static ContainerView addHeading(ViewGroup group, String text, boolean addSpace, boolean useActionBarSize) { return addLabelWithOptions(group, text, addSpace, useActionBarSize); }
   public static ContainerView addLabelRow(ViewGroup group, String text, boolean addSpace, boolean useActionBarSize) { return addLabelWithOptions(group, text, addSpace, useActionBarSize); }
   public static ContainerView addSubheading(ViewGroup group, String text, boolean useActionBarSize) { return addPaddedLabel(group, text, useActionBarSize); }
   public static ContainerView addWeightedLabel(ViewGroup group, String text, boolean useActionBarSize) { return addPaddedLabel(group, text, useActionBarSize); }
   public static ContainerView addTitle(ViewGroup group, String text, boolean useActionBarSize) { return addPaddedLabel(group, text, useActionBarSize); }
   /**
    * Unlike the other addTitle overload, this one adds a browser link button beside the view.
    */
   public static ClickableRow addTitle(View view, String url, int rowHeight) { return addLinkButton(view, url, rowHeight); }
   public static ContainerView addContainer(ViewGroup group, String text, boolean useActionBarSize) { return addPaddedLabel(group, text, useActionBarSize); }
   public static ContainerView addTitleText(ViewGroup group, String text, int minLines) { return addScaledLabel(group, text, minLines); }
   public static ContainerView setGroupTitle(View itemView, String text) { return styleTitledCard(itemView, text); }
   public static TextView setHighlighted(TextView textView) { return makeBold(textView); }
   public static LinearLayout addAppHeader(ViewGroup parent, String title, String text, int layoutResource, int iconResId, int iconSize, OnClickListener closeListener, OnClickListener openListener, String url) { return addRowWithActions(parent, title, text, layoutResource, iconResId, iconSize, closeListener, openListener, url); }
   public static NumericEditText addEditText(ViewGroup parent, String text, int code) { return addScrollableText(parent, text, code); }
   public static NumericEditText addCell(ViewGroup parent, String text, int code) { return addScrollableText(parent, text, code); }
   /**
    * Forwards to addCloseButton, so the button uses Gravity.END's drawable. addLaunchButton and
    * addBrowserButton rely on this overload.
    */
   public static ClickableRow addIconButton(View view, OnClickListener onClickListener, int padding) { return addCloseButton(view, onClickListener, padding); }
   public static ClickableRow addSideButton(View anchor, OnClickListener listener, int rowHeight) { return addCloseButton(anchor, listener, rowHeight); }
   public static ClickableRow addActionButton(View anchor, OnClickListener listener, int rowHeight) { return addCloseButton(anchor, listener, rowHeight); }
   public static ClickableRow addClickRow(View anchor, OnClickListener listener, int rowHeight) { return addCloseButton(anchor, listener, rowHeight); }
   public static ClickableRow setClickAction(View view, OnClickListener onClickListener, int padding) { return attachIconButton(view, onClickListener, padding); }
   public static ClickableRow addAction(View view, OnClickListener onClickListener, String withText, boolean useButton, int padding) { return attachTextButton(view, onClickListener, withText, useButton, padding); }
   public static ClickableRow addClickableRow(ViewGroup group, OnClickListener listener) { return createSelectorDefault(group, listener); }
   public static ClickableRow addClickableRow(View view, OnClickListener onClickListener, String withText, int tag) { return attachTitledButton(view, onClickListener, withText, tag); }
   /**
    * Builds the row straight from bar, listener and text, without squaring, default sizing or
    * pairing.
    */
   public static ClickableRow addButton(ViewGroup bar, OnClickListener listener, String text, boolean useButton, int padding) { return new ClickableRow(bar, listener, text); }
   public static Drawable resolveBackground(View view, int iconResId, boolean invertResourceOrder) { return getButtonBackground(view, iconResId, invertResourceOrder); }
   static void updatePremiumFlags(boolean proEnabled, boolean proMode) { updateProState(proEnabled, proMode); }

   /**
    * Sets the gravity of the view inside its LinearLayout parent (not the gravity of its text).
    * The view must already have LinearLayout params, or the cast fails.
    */
   public static void setLayoutGravity(View view, int gravity) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
      lp.gravity = gravity;
      view.setLayoutParams(lp);
   }
   // ---------------------------------------------------------------------------------------------

   interface StateCallback {
      /**
       * Called with the billing state. The implementation in initProState passes on only enabled
       * and mode.
       */
      void onStateChanged(boolean enabled, boolean mode, boolean flag, String message);
   }
}
