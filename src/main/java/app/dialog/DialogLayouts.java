/*
 * Builds the content views for three kinds of dialog: a text editor, a message or two-action
 * choice panel with an icon, and an image preview. Each method creates a scroll container, puts
 * one padded vertical column inside it, fills that column top to bottom and returns the scroll
 * container for the caller to place in a dialog. The message builder is just the choice builder
 * called with no padding, labels or callbacks.
 */
package app.dialog;

import app.strings.LanguageStrings;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.controls.ContainerView;
import app.ui.controls.IconView;

import com.zalvadex.thermonator.views.ViewUtils;

public abstract class DialogLayouts
{
  /**
   * A null title skips the heading. The supplied EditText is added at full width and restyled as a
   * card, and the caller still holds it to read the text.
   */
  public static View createEditDialog(Context context, String title, EditText editText)
  {
    ViewGroup    scrollBox;
    LinearLayout box;
    TextView     nameView;

    scrollBox = ViewUtils.createScrollContainer(context, (ViewGroup) null, false);
    box      = ViewUtils.addVerticalColumn(scrollBox, true);

    box.setPadding(ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium);
    box.setOrientation(LinearLayout.VERTICAL);

    if (title!=null)
    {
      nameView = ViewUtils.addLabelWithOptions(box, title, false, false);
      nameView.setGravity(8388611);
    }

    box.addView(editText, ViewUtils.matchWidthParams());
    editText.setGravity(48);
    ViewUtils.styleDefaultCard(editText);

    return scrollBox;
  }


  public static View createMessageDialog(Context context, String title, int icon, String message)
  {
    // A padding of -1 fails the padding>0 test, and null labels and callbacks leave the action
    // area empty, so only title, icon and message appear.
    return createChoiceDialog(context, title, icon, message, -1, null, null, null, null);
  }


  /**
   * Each action is a text line with a close button. A label alone adds plain text, a callback
   * alone gets an empty line, and both together put the button on the label's line.
   */
  public static View createChoiceDialog(Context context, String title, int icon, String message, int padding, String labelA, View.OnClickListener callbackA,
                                        String labelB, View.OnClickListener callbackB)
  {
    ViewGroup    scrollBox;
    LinearLayout box;
    LinearLayout innerBox;
    TextView     nameView;
    IconView imageView;
    ContainerView  textView;

    scrollBox = ViewUtils.createScrollContainer(context, (ViewGroup) null, false);
    box      = ViewUtils.addVerticalColumn(scrollBox, true);

    box.setPadding(ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium);
    box.setOrientation(LinearLayout.VERTICAL);

    nameView = ViewUtils.addPaddedLabel(box, title, false);
    nameView.setGravity(17);

    imageView = new IconView(box, icon);
    imageView.setPadding(0, ViewUtils.marginMedium, 0, ViewUtils.marginMedium);
    imageView.setFixedSize(-1, (int)(ViewUtils.iconSize*6.0F));

    if (message!=null) ViewUtils.addTextView(box, message);

    innerBox = ViewUtils.addVerticalColumn(box, false);
    if (padding>0) ViewUtils.setHorizontalMargins(innerBox, padding, 0);

    // textView tracks the line the next button attaches to; starting at null makes a callback
    // without a label create its own empty line.
    textView = null;
    if (labelA!=null) textView = ViewUtils.addTextView(innerBox, labelA);

    if (callbackA!=null)
    {
      if (textView==null) textView = ViewUtils.addTextView(innerBox, "");
      ViewUtils.setPaddingOrKeep(textView, 0, 0, 0, ViewUtils.tinySpacing);
      ViewUtils.addCloseButton(textView, callbackA, 48);
    }

    // Without a second label, the second button goes on the previous text
    if (labelB!=null) textView = ViewUtils.addTextView(innerBox, labelB);

    // Example: with labelA, callbackA and callbackB but no labelB, both buttons are added to the
    // single labelA line.
    if (callbackB!=null)
    {
      if (textView==null) textView = ViewUtils.addTextView(innerBox, "");
      ViewUtils.setPaddingOrKeep(textView, 0, 0, 0, ViewUtils.tinySpacing);
      ViewUtils.addCloseButton(textView, callbackB, 48);
    }

    return scrollBox;
  }


  /**
   * The image from the Uri sits under a fixed heading, framed by an opaque black border of
   * ViewUtils.spacingSmall with medium vertical margins.
   */
  public static View createImageDialog(Context context, Uri image)
  {
    ViewGroup    scroller;
    LinearLayout column;
    TextView     nameView;
    IconView iconView;

    scroller = ViewUtils.createScrollContainer(context, (ViewGroup) null, false);
    column   = ViewUtils.addVerticalColumn(scroller, true);
    column.setPadding(ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium);
    column.setOrientation(LinearLayout.VERTICAL);

    nameView = ViewUtils.addPaddedLabel(column, LanguageStrings.imageLabel, false);
    nameView.setGravity(8388611);

    iconView = new IconView(column, image);
    iconView.setBorder(ViewUtils.spacingSmall, 0xFF000000);
    ViewUtils.setMargins(iconView, 0, ViewUtils.marginMedium, 0, ViewUtils.marginMedium);

    return scroller;
  }
}
