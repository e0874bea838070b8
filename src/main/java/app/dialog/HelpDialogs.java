/*
 * Builds and shows help dialogs whose content is assembled in code as vertical LinearLayouts of
 * labels, text lines, icons and buttons, each handed to AlertDialogHelper.showCustomDialog with an
 * accept button. The u method is the main path: it turns each area id into one or more section
 * builders (o, p, j, q, g and the single entries h, i, l, m, n). Those builders append to the same
 * column in call order, and the titled entries all go through k. The other public methods each
 * build one fixed dialog, and H lays out the titled HTML examples. The private single-letter
 * handlers B to G are wired to buttons and either launch a settings activity, open a carousel
 * page, open a video address or show the sign convention dialog. The class holds no mutable state;
 * its only field is a constant margin.
 */
package app.dialog;

import app.steam.SteamState;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.favorites.FavoriteList;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.AlertDialogHelper;
import app.text.Navigator;

import app.ui.controls.ContainerView;
import app.ui.controls.IconView;
import app.ui.controls.ViewBinder;

import com.zalvadex.thermonator.prefs.XPrefsAnalSistActivity;
import com.zalvadex.thermonator.prefs.XPrefsEstAmbActivity;
import com.zalvadex.thermonator.prefs.XPrefsEstRefActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import app.util.HtmlUtil;

import app.formula.SymbolLabels;

public abstract class HelpDialogs {

    //########## PRIVATE VARIABLES

    private static final int gap = ViewUtils.marginLarge;


    //########## PUBLIC METODS

    // Shows the sign convention of Wd and, when a state is given, how it applies to that state.

    public static void showDetails(Context context, SteamState state, boolean includePressureButton) {

        // showDetails uses a plain, non-scrolling layout, so all of its lines must fit the dialog:
        // title line, optional hint, optional state block, then the example.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);

        ViewUtils.addTextView(layout, ThermoLabels.displacementWorkTitle + LanguageStrings.parenthesizeWithSpace("Wd", false)
                + ": " + LanguageStrings.addPeriods(ThermoLabels.statePhraseWord));

        // The flag only decides whether this hint line is added; no button is created from it
        // here.
        if (includePressureButton) {
            ViewUtils.addTextView(layout, LanguageStrings.addPeriods(
                    LanguageStrings.replaceXxxWithFlags(LanguageStrings.situationWindowHint, ThermoLabels.procedureLabel, true, true)));
        }

        // With a null state the settings line and the comparison line are both skipped, leaving
        // the title, the optional hint and the example.
        if (state != null) {
            // Only a quality of exactly 20 sets absolute. Example: 20 gives " > " and
            // xMustBePositiveLabel, while any other value, such as 0, gives " < " and
            // tooHighTemplate.
            boolean absolute = (state.getQuality() == 20);
            ViewUtils.addTextView(layout, LanguageStrings.currentSettingsLabel
                    + ": " + state.formatPressure(false));
            // The text is two lines joined by "\n": the context label compared with 0 plus an
            // arrow to the hint, then "Wd = " plus the sign value and an arrow to the chosen
            // template with "Wd" put in for its placeholder.
            ContainerView pressureLine = ViewUtils.addTextView(layout, SymbolLabels.contextLabel(170, state)
                    + (absolute ? " > " : " < ") + "0"
                    + " \u2794 " + ThermoLabels.offDenominatorHint + "\n"
                    + "Wd" + " = " + ThermoLabels.signValueLabel
                    + " \u2794 " + LanguageStrings.replaceXxx(absolute ? LanguageStrings.xMustBePositiveLabel : LanguageStrings.tooHighTemplate, "Wd"));
            // The lambda captures the dialog's context so that G can open the sign convention
            // dialog on top of this one.
            ViewUtils.attachIconButton(pressureLine, view -> HelpDialogs.G(context, view), Gravity.CENTER);
            // The same large start margin as the example line below, so both indented lines line
            // up.
            ViewUtils.setHorizontalMargins(pressureLine, ViewUtils.marginLarge, 0);
        }

        ViewUtils.addTextView(layout, LanguageStrings.exampleLabel + ": ");
        ContainerView example = ViewUtils.addTextView(layout, ThermoLabels.wdWord);
        ViewUtils.setHorizontalMargins(example, ViewUtils.marginLarge, 0);

        // Every dialog in this class is shown with this same call shape: title, content view,
        // accept label, two null arguments and -1.
        AlertDialogHelper.showCustomDialog(context, ThermoLabels.displacementWorkTitle, layout, LanguageStrings.acceptLabel, null, null, -1);
    }

    //----- Click handlers -----

    private static void B(ViewGroup column, View view) {
        // B, C and D take the context from the column because their listeners, created in h, i and
        // l, capture only the column and not a Context.
        XActivity.launchActivityFromContext(column.getContext(), XPrefsEstAmbActivity.class);
    }

    private static void C(ViewGroup column, View view) {
        XActivity.launchActivityFromContext(column.getContext(), XPrefsEstRefActivity.class);
    }

    private static void D(ViewGroup column, View view) {
        XActivity.launchActivityFromContext(column.getContext(), XPrefsAnalSistActivity.class);
    }

    private static void E(Context context, View view) {
        // Wired to the icon on the first remember line of showEquationsHelp; it opens
        // PageCarouselView with the fixed arguments 205 and true.
        PageCarouselView.show(context, 205, true);
    }

    private static void F(Context context, View view) {
        // Opens a fixed video address through Navigator; the button at the bottom of
        // showRefrigerantsHelp triggers it.
        Navigator.openUrl(context, "https://www.youtube.com/watch?v=4AGenkRVyZo");
    }

    private static void G(Context context, View view) {
        // Reached from the icon on the comparison line in showDetails.
        UnitFormat.showSignConventionDialog(context);
    }


    //########## PRIVATE AUXILIARY METHODS


    private static void H(LinearLayout layout, int id, String title, String details) {
        // H is called only from showEquationsHelp, once per example, so each example becomes a
        // title followed by its formatted details.
        ContainerView titleView = ViewUtils.addLabelWithOptions(layout, title, false, true);
        // Details go through HtmlUtil.toHtml and then Html.fromHtml. This lets the strings from
        // showEquationsHelp carry the bold, line-break and space markup built with HtmlUtil.
        ContainerView detailsView = ViewUtils.addSpannedText(layout, Html.fromHtml(HtmlUtil.toHtml(details)));
        // The medium bottom margin keeps consecutive examples apart in the shared layout.
        ViewUtils.setMargins(detailsView, 0, 0, 0, ViewUtils.marginMedium);
        // Create instance that is not stored in a variable.
        new ViewBinder(id, titleView, detailsView, null);
    }

    // Adds a description of the sign convention to the column.
    // Can be called from other classes.

    public static void g(ViewGroup column) {

        // g is also reached from u through id 61, so the same two lines appear both inside area
        // dialogs and wherever other code calls it.
        ViewUtils.addTextView(column, LanguageStrings.addPeriods(ThermoLabels.signConventionSummary));
        // This must stay in step with the hint in showDetails, which uses the same arguments.
        ViewUtils.addTextView(column, LanguageStrings.addPeriods(
                LanguageStrings.replaceXxxWithFlags(LanguageStrings.situationWindowHint, ThermoLabels.procedureLabel, true, true)));
    }

    // Entry that opens the ambient state settings.

    private static void h(ViewGroup column) {

        // Builds an entry in k whose title button launches the ambient settings through B; the
        // variable list is shown after the examples label.
        String reference = ThermoLabels.referenceStateLabel;
        String method = LanguageStrings.addPeriods(ThermoLabels.preambleTitleLabel);
        View.OnClickListener listener = view -> B(column, view);

        // The image id is passed unchanged to IconView in k, as in every other k call.
        k(column, reference, listener, 2131165443, method, null, "a, af, Pm");
    }

    // Entry that opens the reference state settings.

    private static void i(ViewGroup column) {

        // Same shape as h, but the title button goes through C to the reference state settings.
        String reference = ThermoLabels.referenceHeader;
        String method = LanguageStrings.addPeriods(ThermoLabels.referenceStateDescription);
        View.OnClickListener listener = view -> C(column, view);

        // The variables "u, h, s" appear in the description after the examples label.
        k(column, reference, listener, 2131165423, method, null, "u, h, s");
    }

    // Section with additional information lines, each with its own link.

    private static void j(ViewGroup column) {

        // Add main section.
        LinearLayout section = ViewUtils.addVerticalColumn(column, false);
        // j builds its own sub-column so that the gap margin applies to the whole block of info
        // lines.
        ViewUtils.setMargins(section, 0, 0, 0, gap);

        // Add label.
        ViewUtils.addPaddedLabel(section, LanguageStrings.additionalInfoLabel, false);

        // Add section phrases and their links.
        ContainerView phrase;
        // The five leading spaces indent each line under the label; each line then gets its own
        // link button aligned to the top.
        phrase = ViewUtils.addTextView(section, "     " + ThermoLabels.firstInfoLine);
        ViewUtils.addLinkButton(phrase, ThermoLabels.firstInfoLink, Gravity.TOP);
        phrase = ViewUtils.addTextView(section, "     " + ThermoLabels.secondInfoLine);
        ViewUtils.addLinkButton(phrase, ThermoLabels.secondInfoLink, Gravity.TOP);
    }

    // Adds a titled entry with an icon, a description, an optional note and the related variables.

    private static void k(ViewGroup column, String reference, View.OnClickListener listener, int imageId, String method, String obs, String variables) {

        // A null note becomes empty, so the description ends right after the method text. Entries
        // m, n and the basic entry in o pass notes; h, i and l pass null.
        if (obs == null) obs = "";
        else obs = LanguageStrings.addPeriods(obs);

        // Add label.
        ContainerView pressureLabel = ViewUtils.addBoldLabel(column, reference, true);
        // Small top and bottom margins separate this entry's title from the entry above and from
        // its description.
        ViewUtils.setMargins(pressureLabel, 0, ViewUtils.marginSmall, 0, ViewUtils.marginSmall);
        // Only h, i and l pass a listener, so only their titles get a button; the property entries
        // have none.
        if (listener != null) ViewUtils.addCloseButton(pressureLabel, listener, Gravity.TOP);

        // Add label description.
        ContainerView pressureText = ViewUtils.addTextView(column,
                LanguageStrings.addPeriodsOptionalSpace(method, true)
                        + obs + "\n" + LanguageStrings.examplesLabel + ": " + variables);

        // The icon is placed in the column and then paired with the description, so it appears at
        // the start of the text and not as its own row.
        IconView leftBar = new IconView(column, imageId, true, false);
        // The side is 1.25 times the icon size, truncated by the int cast. Example: an icon size
        // of 40 gives 50, and 41 gives 51 (51.25 truncated).
        int each = (int) (ViewUtils.iconSize * 1.25);
        leftBar.setFixedSize(each, each);
        // Top gravity keeps the icon beside the first line of a description that may wrap over
        // several lines.
        ViewUtils.pairHorizontalStart(leftBar, pressureText, Gravity.TOP);
    }

    // Entry that opens the system analysis settings.

    private static void l(ViewGroup column) {

        // Same shape as h, with D as the handler for the system analysis settings and "W, Wx, Wt"
        // as the variables.
        String pressure = ThermoLabels.exampleTopicLabel;
        String method = LanguageStrings.addPeriods(ThermoLabels.workHeadingLabel);
        View.OnClickListener listener = view -> D(column, view);

        k(column, pressure, listener, 2131165410, method, null, "W, Wx, Wt");
    }

    /**
     * No listener, so the title has no button; it shares propertiesNote with the basic entry built
     * in o.
     */
    private static void m(ViewGroup column) {
        k(column, ThermoLabels.energyPropertiesTitle, null, 2131165446,
                ThermoLabels.energyPropertiesDescription, ThermoLabels.propertiesNote, "Q, W, \u0394U, \u0394H");
    }

    /**
     * The specific entry uses its own note instead of the shared propertiesNote.
     */
    private static void n(ViewGroup column) {
        k(column, ThermoLabels.specificPropertiesTitle, null, 2131165447,
                ThermoLabels.specificPropertiesDescription, ThermoLabels.specificPropertiesNote, "v, u, h");
    }

    // Section describing the types of properties.

    private static void o(ViewGroup column) {

        // Add main colun.
        LinearLayout layout = ViewUtils.addVerticalColumn(column, false);
        // o and p both group their entries in a sub-column with the gap margin, so areas 10, 30
        // and 40 stay visually apart.
        ViewUtils.setMargins(layout, 0, 0, 0, gap);

        // Add label.
        ViewUtils.addLinkButton(ViewUtils.addPaddedLabel(layout, LanguageStrings.countNounLabel, false), ThermoLabels.typesLink, Gravity.TOP);

        // The order is basic, energy, then specific; ids 31 and 32 in u show the last two on their
        // own.
        k(layout, ThermoLabels.basicPropertiesTitle, null, 2131165400,
                ThermoLabels.basicPropertiesDescription, ThermoLabels.propertiesNote, "P, T");
        m(layout);
        n(layout);
    }

    // Section describing where the property values come from.

    private static void p(ViewGroup column) {

        // Add main colun.
        LinearLayout layout = ViewUtils.addVerticalColumn(column, false);
        // Same sub-column and gap as in o.
        ViewUtils.setMargins(layout, 0, 0, 0, gap);

        // Add label.
        ViewUtils.addPaddedLabel(layout, LanguageStrings.valuesLabel, false);
        // The hint line comes before the three entries so that it is read as the section's
        // introduction.
        ViewUtils.addTextView(layout, LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookHint));

        // Entries are added in the order system analysis (l), reference (i), ambient (h); ids 41,
        // 42 and 45 in u add them singly.
        l(layout);
        i(layout);
        h(layout);
    }

    // Shows how the phase follows from pressure and temperature.

    private static void q(ViewGroup column) {

        // q adds rows straight to the caller's column, without a sub-column or margin; the perfect
        // and ideal gas labels both map to the gas phase.
        ViewUtils.addLabelWithOptions(column, ThermoLabels.perfectGasLabel, true, false);
        ViewUtils.addTextView(column, ThermoLabels.phaseLabel + ": " + ThermoLabels.gasPhase);

        ViewUtils.addLabelWithOptions(column, ThermoLabels.idealGasLabel, true, false);
        ViewUtils.addTextView(column, ThermoLabels.phaseLabel + ": " + ThermoLabels.gasPhase);

        ViewUtils.addLabelWithOptions(column, ThermoLabels.kind3Suffix, true, false);
        // The third kind is explained as a decision tree that starts from the critical point
        // values Pc and Tc, with a link on that line.
        ContainerView button = ViewUtils.addTextView(column,
                ThermoLabels.criticalPointLabel + "  \u2794  Pc, Tc");
        ViewUtils.addLinkButton(button, ThermoLabels.criticalPointLink, Gravity.TOP);

        // Above the critical temperature only pressure against Pc decides. Example: P greater than
        // Pc gives the supercritical phase, and P less than Pc gives gas.
        ViewUtils.addTextView(column, "T > Tc");

        button = ViewUtils.addTextView(column, "     P > Pc  \u2794  " + ThermoLabels.phaseLabel + ": " + ThermoLabels.supercriticalPhase);
        ViewUtils.addLinkButton(button, ThermoLabels.supercriticalLink, Gravity.TOP);

        button = ViewUtils.addTextView(column, "     P < Pc  \u2794  " + ThermoLabels.phaseLabel + ": " + ThermoLabels.gasPhase);
        ViewUtils.addLinkButton(button, ThermoLabels.gasLink, Gravity.TOP);

        // Below the critical temperature a saturation pressure Ps that depends on T is brought in,
        // and P is compared with it on the three lines that follow.
        ViewUtils.addTextView(column, "T < Tc");
        ViewUtils.addTextView(column, "     " + ThermoLabels.stateTerm + "  \u2794  Ps = f" + LanguageStrings.parenthesize("T"));

        // Example: P equal to Ps gives the mixture line and P below Ps gives vapor; each of the
        // three lines has its own link.
        button = ViewUtils.addTextView(column, "     P > Ps  \u2794  " + ThermoLabels.phaseLabel + ": " + ThermoLabels.liquidPhase);
        ViewUtils.addLinkButton(button, ThermoLabels.liquidLink, Gravity.TOP);

        button = ViewUtils.addTextView(column, "     P = Ps  \u2794  " + ThermoLabels.phaseLabel + ": " + ThermoLabels.mixturePhase);
        ViewUtils.addLinkButton(button, ThermoLabels.mixtureLink, Gravity.TOP);

        button = ViewUtils.addTextView(column, "     P < Ps  \u2794  " + ThermoLabels.phaseLabel + ": " + ThermoLabels.vaporPhase);
        ViewUtils.addLinkButton(button, ThermoLabels.vaporLink, Gravity.TOP);
    }

    //########## PUBLIC METHODS


    // Creates a help dialog for the area to which the specified identifier belongs.

    public static void showDialog(Context context, String title, int id) {
        // This wraps the single id in an array and passes -1 as favoriteId, which u hands to
        // FavoriteList unchanged. showTitledDialog and showCodedDialog differ only in what they
        // forward.
        u(context, title, null, new int[]{id}, -1);
    }

    // Creates a help dialog for the area to which the specified identifier belongs.
    // The remember message is exibited in a card, if it's valid (not null).

    public static void showTitledDialog(Context context, String title, String remember, int id) {
        // Like showDialog but keeps the remember message; the favorite id is still -1.
        u(context, title, remember, new int[]{id}, -1);
    }

    // Creates a help dialog for the area to which the specified identifier belongs.
    // The remember message is exibited in a card, if it's valid (not null).

    public static void showCodedDialog(Context context, String title, String remember, int id, int favoriteId) {
        // The only single-id entry point that passes a caller-chosen favorite id on to u.
        u(context, title, remember, new int[]{id}, favoriteId);
    }

    // Creates a help dialog for the multiple areas to which the specified identifiers belong.
    // The remember message is exibited in a card, if valid (not null).

    public static void u(Context context, String title, String remember, int[] ids, int favoriteId) {

        // Nothing is shown when the favorite check fails.
        if (!FavoriteList.isAbsent(favoriteId)) return;

        // Add scrolling container and respective column.
        ViewGroup container = ViewUtils.createScrollContainer(context, null, false);
        // Content goes into this inner column, while the scroll container is what the dialog
        // receives, so long area lists scroll.
        LinearLayout layout = ViewUtils.addVerticalColumn(container, false);
        // The padding goes on the inner column, so it scrolls along with the content.
        layout.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Add the remember message with styled card.
        if (remember != null) {
            // The remember card is added before the loop, so it always sits above every area
            // section.
            LinearLayout section = ViewUtils.addVerticalColumn(layout, false);
            ViewUtils.setMargins(section, 0, 0, 0, gap);
            ViewUtils.styleTitledCard(section, LanguageStrings.rememberLabel);
            ViewUtils.addTextView(section, LanguageStrings.addPeriods(remember));
        }

        // Include the description of each area in the dialog.
        for (int id : ids) {
            // Ids are handled in array order and each appends to the same column. Unknown ids add
            // nothing, and a repeated id adds its section again. Example: 10 adds the types,
            // values and additional info sections, while 20 adds only the info section.
            switch (id) {
                case 10:
                    o(layout);
                    p(layout);
                    j(layout);
                    break;
                case 20:
                    j(layout);
                    break;
                case 30:
                    o(layout);
                    break;
                case 31:
                    m(layout);
                    break;
                case 32:
                    n(layout);
                    break;
                case 40:
                    p(layout);
                    break;
                case 41:
                    l(layout);
                    break;
                case 42:
                    i(layout);
                    break;
                case 45:
                    h(layout);
                    break;
                case 60:
                    q(layout);
                    break;
                case 61:
                    g(layout);
                    break;
                default:
                    break;
            }
        }

        // Added after all sections, so the favorite toggle is the last row in the column.
        FavoriteList.addToggleView(layout, favoriteId);
        // The dialog gets the scroll container, not the column, so the scrolling built above takes
        // effect.
        AlertDialogHelper.showCustomDialog(context, title, container, LanguageStrings.acceptLabel, null, null, -1);
    }

    // Shows worked examples of energy balance calculations.

    public static void showEquationsHelp(Context context) {

        // nl is a bare break; each sp value starts a new line indented by 5, 10 or 15 spaces,
        // giving the three nesting levels of the examples.
        String nl = HtmlUtil.lineBreak();
        String sp5 = HtmlUtil.lineBreak() + HtmlUtil.spaces(5);
        String sp10 = HtmlUtil.lineBreak() + HtmlUtil.spaces(10);
        String sp15 = HtmlUtil.lineBreak() + HtmlUtil.spaces(15);

        // Add layout.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);

        // Add main section.
        LinearLayout section = ViewUtils.addVerticalColumn(layout, false);
        // The medium bottom padding separates the remember card from the first example.
        ViewUtils.setPaddingOrKeep(section, 0, 0, 0, ViewUtils.marginMedium);

        // Add style card.
        LinearLayout obsSection = ViewUtils.addVerticalColumn(section, false);
        ViewUtils.styleTitledCard(obsSection, LanguageStrings.rememberLabel);

        // Add first observation.
        ContainerView button;
        // The hint template gets stateInputMode put in for its placeholder, with both flags set to
        // true.
        String units = LanguageStrings.replaceXxxWithFlags(ThermoLabels.stateInputHint, ThermoLabels.stateInputMode, true, true);
        button = ViewUtils.addTextView(obsSection, LanguageStrings.addPeriods(units));
        // The icon opens the carousel page through E.
        ViewUtils.attachIconButton(button, view -> HelpDialogs.E(context, view), Gravity.CENTER);

        // Add first example.
        String titleFirst = ThermoLabels.deviceName + ": " + ThermoLabels.spinTitle;
        // Headings are made bold with HtmlUtil and each indent level starts a new line; H later
        // turns this markup into styled text.
        String exampleFirst = HtmlUtil.bold(LanguageStrings.dataListLabel)
                + sp5 + ThermoLabels.deviceName
                + sp5 + ThermoLabels.stateLabel + "1: P1, T1, ek1"
                + sp5 + ThermoLabels.stateLabel + "2: P2, T2"
                + sp5 + ThermoLabels.conditionsLabel + ": " + ThermoLabels.heatWord + " = 0, Wd = 0"
                + nl + HtmlUtil.bold(LanguageStrings.solveLabel) + sp5 + "ek2"
                + nl + HtmlUtil.bold(LanguageStrings.resultsLabel) + sp5 + LanguageStrings.configurationLabel + ": "
                + sp10 + ThermoLabels.deviceName + "  \u2794  " + ThermoLabels.openTerm
                + sp5 + ThermoLabels.inputsLabel + ": "
                + sp10 + ThermoLabels.stateInputOption + "  \u2794  " + LanguageStrings.formatNameValueSuffixed(LanguageStrings.typeLabel, ThermoLabels.stateInputMode, true)
                + sp15 + "P1, T1  \u2794  " + ThermoLabels.stateLabel + "1"
                + sp15 + "P2, T2  \u2794  " + ThermoLabels.stateLabel + "2"
                + sp5 + ThermoLabels.procedureLabel + ": "
                + sp10 + LanguageStrings.dataListLabel + "  \u2794  ek1"
                + sp10 + LanguageStrings.dataListLabel + "  \u2794  " + ThermoLabels.heatWord + " = 0"
                + sp10 + ThermoLabels.deviceName + "  \u2794  " + ThermoLabels.energyChangeTerm + " = 0"
                + sp10 + LanguageStrings.dataListLabel + "  \u2794  Wd = 0"
                + sp10 + LanguageStrings.formatNameValueStyled(LanguageStrings.calculateLabel, ThermoLabels.procedureLabel, true) + "  \u2794  ek2"
                + sp10 + LanguageStrings.formatNameValueStyled(LanguageStrings.calculateLabel, ThermoLabels.balanceLabel, true) + "  \u2794  Wt";
        // Ids 581 to 584 go to ViewBinder, one per example, together with that example's title and
        // details views.
        H(layout, 581, titleFirst, exampleFirst);

        // Add second example.
        String titleSecond = ThermoLabels.deviceName + ": " + ThermoLabels.temperatureLabel;
        // exampleFirst is reused for each example. Because Java strings are immutable, reassigning
        // it leaves the text already passed to H unchanged.
        exampleFirst = HtmlUtil.bold(LanguageStrings.dataListLabel)
                + sp5 + ThermoLabels.deviceName
                + sp5 + ThermoLabels.stateLabel + "1: P1, T1, ek1"
                + sp5 + ThermoLabels.stateLabel + "2: P2, ek2"
                + sp5 + ThermoLabels.conditionsLabel + ": " + ThermoLabels.heatWord + " = 0, Wd = 0"
                + nl + HtmlUtil.bold(LanguageStrings.solveLabel) + sp5 + "T2"
                + nl + HtmlUtil.bold(LanguageStrings.resultsLabel) + sp5 + LanguageStrings.configurationLabel + ": "
                + sp10 + ThermoLabels.deviceName + "  \u2794  " + ThermoLabels.openTerm
                + sp5 + ThermoLabels.inputsLabel + ": "
                + sp10 + ThermoLabels.stateInputOption + "  \u2794  " + LanguageStrings.formatNameValueSuffixed(LanguageStrings.typeLabel, ThermoLabels.stateInputMode, true)
                + sp15 + "P1, T1  \u2794  " + ThermoLabels.stateLabel + "1"
                + sp15 + "P2, T" + LanguageStrings.parenthesize(LanguageStrings.anyLabel) + "  \u2794  " + ThermoLabels.stateLabel + "2"
                + sp5 + ThermoLabels.procedureLabel + ": "
                + sp10 + LanguageStrings.dataListLabel + "  \u2794  ek1"
                + sp10 + LanguageStrings.dataListLabel + "  \u2794  P2"
                + sp10 + LanguageStrings.dataListLabel + "  \u2794  ek2"
                + sp10 + LanguageStrings.dataListLabel + "  \u2794  " + ThermoLabels.heatWord + " = 0"
                + sp10 + ThermoLabels.deviceName + "  \u2794  " + ThermoLabels.energyChangeTerm + " = 0"
                + sp10 + LanguageStrings.dataListLabel + "  \u2794  Wd = 0"
                + sp10 + LanguageStrings.formatNameValueStyled(LanguageStrings.calculateLabel, ThermoLabels.procedureLabel, true) + "  \u2794  h2"
                + sp15 + "h2, P2  \u2794  " + ThermoLabels.stateLabel + "2"
                + sp10 + LanguageStrings.formatNameValueStyled(LanguageStrings.calculateLabel, ThermoLabels.balanceLabel, true) + "  \u2794  Wt"
                + sp10 + LanguageStrings.buttonLabel + " " + LanguageStrings.quoteDouble(LanguageStrings.applyLabel)
                + sp5 + ThermoLabels.inputsLabel + ": "
                + sp10 + ThermoLabels.stateLabel + "2  \u2794  T2";
        H(layout, 582, titleSecond, exampleFirst);

        // Add third example.
        String titleThird = ThermoLabels.surroundingsName + ": " + ThermoLabels.heatWord;
        // The third and fourth examples treat system and surroundings together and read the answer
        // off the system's own values.
        exampleFirst = HtmlUtil.bold(LanguageStrings.dataListLabel)
                + sp5 + ThermoLabels.systemName + " + " + ThermoLabels.surroundingsName
                + sp5 + ThermoLabels.stateLabel + "1: P1, T1, "
                + sp5 + ThermoLabels.stateLabel + "2: P2, T2"
                + nl + HtmlUtil.bold(LanguageStrings.solveLabel) + sp5 + ThermoLabels.heatWord + LanguageStrings.bracket(ThermoLabels.surroundingsName)
                + nl + HtmlUtil.bold(LanguageStrings.resultsLabel) + sp5 + LanguageStrings.configurationLabel + ": "
                + sp10 + ThermoLabels.systemName + "  \u2794  " + ThermoLabels.openTerm
                + sp5 + ThermoLabels.inputsLabel + ": "
                + sp10 + ThermoLabels.stateInputOption + "  \u2794  " + LanguageStrings.formatNameValueSuffixed(LanguageStrings.typeLabel, ThermoLabels.stateInputMode, true)
                + sp15 + "P1, T1  \u2794  " + ThermoLabels.stateLabel + "1"
                + sp15 + "P2, T2  \u2794  " + ThermoLabels.stateLabel + "2"
                + sp5 + ThermoLabels.procedureLabel + ": "
                + sp10 + LanguageStrings.defaultLabel + "  \u2794  " + ThermoLabels.energyChangeTerm + " = Wt = Wd = 0"
                + sp10 + LanguageStrings.formatNameValueStyled(LanguageStrings.calculateLabel, ThermoLabels.procedureLabel, true) + "  \u2794  " + ThermoLabels.heatWord
                + sp10 + ThermoLabels.heatWord + LanguageStrings.bracket(ThermoLabels.surroundingsName) + " = " + ThermoLabels.heatWord;
        // The third example ends by equating the surroundings' heat with the system's heat.
        H(layout, 583, titleThird, exampleFirst);

        // Add fourth example.
        String titleFourth = ThermoLabels.surroundingsName + ": " + ThermoLabels.totalsLabel;
        exampleFirst = HtmlUtil.bold(LanguageStrings.dataListLabel)
                + sp5 + ThermoLabels.systemName + " + " + ThermoLabels.surroundingsName
                + sp5 + ThermoLabels.stateLabel + "1: P1, T1, "
                + sp5 + ThermoLabels.stateLabel + "2: P2, T2"
                + nl + HtmlUtil.bold(LanguageStrings.solveLabel) + sp5 + "Wd" + LanguageStrings.bracket(ThermoLabels.surroundingsName)
                + nl + HtmlUtil.bold(LanguageStrings.resultsLabel) + sp5 + LanguageStrings.configurationLabel + ": "
                + sp10 + ThermoLabels.systemName + "  \u2794  " + ThermoLabels.openTerm
                + sp5 + ThermoLabels.inputsLabel + ": "
                + sp10 + ThermoLabels.stateInputOption + "  \u2794  " + LanguageStrings.formatNameValueSuffixed(LanguageStrings.typeLabel, ThermoLabels.stateInputMode, true)
                + sp15 + "P1, T1  \u2794  " + ThermoLabels.stateLabel + "1"
                + sp15 + "P2, T2  \u2794  " + ThermoLabels.stateLabel + "2"
                + sp5 + ThermoLabels.procedureLabel + ": "
                + sp10 + LanguageStrings.defaultLabel + "  \u2794  " + ThermoLabels.heatWord + " = Wt = 0"
                + sp10 + LanguageStrings.formatNameValueStyled(LanguageStrings.calculateLabel, ThermoLabels.procedureLabel, true) + "  \u2794  " + ThermoLabels.energyChangeTerm
                + sp10 + LanguageStrings.formatNameValueStyled(LanguageStrings.calculateLabel, ThermoLabels.balanceLabel, true) + "  \u2794  Wd"
                + sp10 + "Wd" + LanguageStrings.bracket(ThermoLabels.surroundingsName) + " = Wd";
        // The fourth example does the same for Wd.
        H(layout, 584, titleFourth, exampleFirst);
        // All four examples share one non-scrolling layout under the examples title.
        AlertDialogHelper.showCustomDialog(context, LanguageStrings.examplesLabel, layout, LanguageStrings.acceptLabel, null, null, -1);
    }

    // Explains the specific potential energy.

    public static void showEnergyHelp(Context context) {
        // Add layout.
        LinearLayout layout = new LinearLayout(context);
        // showEnergyHelp uses the same padded vertical layout as the other fixed dialogs.
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);

        // Add label.
        ViewUtils.addBoldLabel(layout, ThermoLabels.spinRateTitle
                + LanguageStrings.parenthesizeWithSpace(ThermoLabels.specificLabel, false), true);

        // Add description.
        ContainerView description = ViewUtils.addTextView(layout,
                "ep = g \u00b7 z\ng = 9.80665 m/s\u00b2 = 32.1741 ft/s\u00b2\nz = " + ThermoLabels.heightLabel);
        // The formula lines show standard gravity in both SI and imperial units; the margins
        // indent them under the bold label.
        ViewUtils.setHorizontalMargins(description, ViewUtils.marginLarge, 0);

        // The dialog title is the height label, not the bold label text shown inside.
        AlertDialogHelper.showCustomDialog(context, ThermoLabels.heightLabel, layout, LanguageStrings.acceptLabel, null, null, -1);
    }

    // Shows a ratio equation: target = reference[final] / reference[initial].

    public static void showRatioDialog(Context context, String title, String target, String reference) {

        // Add layout.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);

        // Add label.
        ViewUtils.addBoldLabel(layout, title, true);

        // Add label.
        String equation = target + " = " + reference + LanguageStrings.bracket(LanguageStrings.finalSuffixMetric)
                + " / " + reference + LanguageStrings.bracket(LanguageStrings.initialLabel);
        // The reference is written twice, once with the bracketed final suffix and once with the
        // bracketed initial label. Example: target r and reference P give "r = P" plus final, then
        // " / P" plus initial.
        ContainerView description = ViewUtils.addTextView(layout, equation);
        // Indented like the formulas in the other small help dialogs.
        ViewUtils.setHorizontalMargins(description, ViewUtils.marginLarge, 0);

        AlertDialogHelper.showCustomDialog(context, title, layout, LanguageStrings.acceptLabel, null, null, -1);
    }

    // Describes two types with their examples and links, plus a link to a video.

    public static void showRefrigerantsHelp(Context context) {

        // Copied into locals because both types use the same pair of margins below.
        int marginSmall = ViewUtils.marginSmall;
        int marginLarge = ViewUtils.marginLarge;

        // Add layout.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);

        // Add main section.
        ViewUtils.setMargins(ViewUtils.addTextView(layout, LanguageStrings.addPeriods(ThermoLabels.typesIntro)),
                0, 0, 0, marginSmall);

        // Add description of the first type.
        LinearLayout absoluteColumn = ViewUtils.addVerticalColumn(layout, false);
        // Each type gets its own sub-column, holding a bold type name, an indented description
        // with its examples, and a link.
        ViewUtils.addBoldLabel(absoluteColumn, LanguageStrings.typeLabel + ": " + ThermoLabels.firstTypeName, true);
        ContainerView absoluteDescription = ViewUtils.addTextView(absoluteColumn,
                LanguageStrings.addPeriods(ThermoLabels.firstTypeDescription) + "\n"
                        + LanguageStrings.examplesLabel + ": " + LanguageStrings.addPeriods(ThermoLabels.firstTypeExamples));
        // The large start margin indents the description under the type name, and the small bottom
        // margin keeps it apart from the link.
        ViewUtils.setMargins(absoluteDescription, marginLarge, 0, 0, marginSmall);
        ViewUtils.addLinkButton(absoluteColumn, ThermoLabels.firstTypeLink, Gravity.TOP);

        // Add description of the second type.
        LinearLayout relativeColumn = ViewUtils.addVerticalColumn(layout, false);
        ViewUtils.addBoldLabel(relativeColumn, LanguageStrings.typeLabel + ": " + ThermoLabels.secondTypeName, true);
        // The second description gets typesTitle put in for its placeholder, and its examples are
        // a fixed literal list rather than a label.
        ContainerView relativeDescription = ViewUtils.addTextView(relativeColumn,
                LanguageStrings.addPeriods(LanguageStrings.replaceXxx(ThermoLabels.secondTypeDescription, ThermoLabels.typesTitle))
                        + "\n" + LanguageStrings.examplesLabel + ": " + "R-404A, R-407C, R-410A.");
        ViewUtils.setMargins(relativeDescription, marginLarge, 0, 0, marginSmall);
        ViewUtils.addLinkButton(relativeColumn, ThermoLabels.secondTypeLink, Gravity.TOP);

        // Add video view.
        TextView videoLabel = ViewUtils.addTextView(layout, LanguageStrings.additionalInfoLabel);
        // The label is aligned to the end, and its button opens the video through F.
        videoLabel.setGravity(Gravity.END);
        ViewUtils.addDeleteButton(videoLabel, view -> F(context, view), Gravity.CENTER);

        // The dialog title is typesTitle, the same text put into the second type's description.
        AlertDialogHelper.showCustomDialog(context, ThermoLabels.typesTitle, layout, LanguageStrings.acceptLabel, null, null, -1);
    }

    // Explains the specific kinetic energy.

    public static void showKineticHelp(Context context) {

        // Add layout.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);

        // Add label.
        ViewUtils.addBoldLabel(layout, ThermoLabels.spinTitle + LanguageStrings.parenthesizeWithSpace(ThermoLabels.specificLabel, false), true);

        // Add description.
        String formula = "ek" + " = " + "c\u00b2 / 2" + "\n"
                + "c" + " = " + ThermoLabels.velocityLabel;
        // ek is shown as c squared over two, with c defined on a second line as the velocity.
        ContainerView description = ViewUtils.addTextView(layout, formula);
        ViewUtils.setHorizontalMargins(description, ViewUtils.marginLarge, 0);

        // The dialog title is the velocity label rather than the kinetic title shown inside.
        AlertDialogHelper.showCustomDialog(context, ThermoLabels.velocityLabel, layout, LanguageStrings.acceptLabel, null, null, -1);
    }
}
