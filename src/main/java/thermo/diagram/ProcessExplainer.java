/*
 * Builds the explanatory text panels for a thermodynamic cycle into Android layouts. One section
 * lists each process (Connection) with its mass, energy-change, work and heat lines. A second
 * section lists each state (StateNode) with the two properties that fix it and the chain of
 * formulas that yields the rest. Both public entry points add a title and content pair through
 * ViewBinder with fixed keys. Each shows a no-data text for an empty list, and otherwise takes
 * units and settings from the first element. State steps are chosen from the node's packed
 * property pair and the region type; polytropic pairs also read the node's secondary connection
 * found by findActiveStep.
 */
package thermo.diagram;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvadex.thermonator.prefs.XPrefsEstRefActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;

import engine.Connection;
import engine.CycleStage;
import engine.EvalUtil;
import engine.Resolver;
import engine.SimState;
import engine.StateNode;

import app.formula.FluidTables;
import app.formula.StatePoint;
import app.formula.SymbolLabels;

import app.dialog.InfoHelper;
import app.dialog.UnitFormat;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.text.Navigator;

import app.steam.SteamState;
import app.steam.UnitTables;

import app.util.DoubleFormat;

import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.ViewBinder;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class ProcessExplainer {
	
	/**
	 * Appends the process section to layout: a title with a share button, a units line, then one
	 * title row and one detail block per connection, each pair bound under its own key.
	 */
	public static void addProcessList(LinearLayout layout, ArrayList<Connection> connections) {
		LinearLayout listLayout, contentLayout;
		  
		listLayout = ViewUtils.addLayout(layout, false);
		
		ContainerView listTitle = ViewUtils.addContainer(listLayout, ThermoLabels.reactionLabel, false);
		// The lambda captures listLayout, so the button shares the text of the whole section,
		// title included.
		ClickableRow btnHelp = ViewUtils.addClickableRow(listTitle, (View view) -> onHelpClick(listLayout, view), "", -1);
		btnHelp.setBackground(ViewUtils.resolveBackground(btnHelp, 2131165440, true));
		
		listTitle.setPadding(0, ViewUtils.topPadding, 0, 0);
		
		contentLayout = ViewUtils.addLayout(listLayout, false);
		ViewUtils.setSpacing(contentLayout,  ViewUtils.indent, 0);
		
		// Key 540 ties the section title to its content; the ViewBinder is not stored, so whatever
		// it does happens inside its constructor.
		new ViewBinder(540, listTitle, contentLayout, null);
		
		// An empty list disables sharing and shows only the no-data text; returning here also
		// keeps connections.get(0) below from throwing.
		if(connections.isEmpty()) {
			btnHelp.setEnabled(false);
			  
			ViewUtils.addText(contentLayout, LanguageStrings.noDataAvailableLabel);
			
			return;
		}
		
		// Only the first connection's pressure name is shown, as one line for the whole list.
		ContainerView uLabel = ViewUtils.addText(contentLayout, ThermoLabels.systemLabel + ": " + connections.get(0).getUds().getPressureName());
		uLabel.setPadding(ViewUtils.indent, 0, 0, 0);
		
		// Tapping the units line opens the units intro dialog.
		ViewUtils.addAction(uLabel, (View view) -> onUnitsClick(uLabel, view), null, true, 80);
		
		// Per-process keys start at 541 and rise by one, so three connections use 541, 542 and
		// 543.
		int i = 541;
		for(Connection conn : connections) {
			// The title row and its detail block are added to contentLayout in this order, so each
			// block sits directly under its title.
			ContainerView title = ViewUtils.addLabelRow(contentLayout, conn.describeLink(true, true), false, false);
		
			LinearLayout info = createProcessDetails(contentLayout, conn);
			
			new ViewBinder(i, title, info, null);
			i++;
		}
	}
	
	/**
	 * Appends the state section: substance and reference values taken from the first node,
	 * heat-capacity and unit blocks for some region types, then one titled row per node with its
	 * given properties and derivation steps.
	 */
	public static void addStateSection(LinearLayout layout, ArrayList<StateNode> nodes) {
		LinearLayout listLayout, contentLayout, row;
		  
		listLayout = ViewUtils.addLayout(layout, false);
		
		ContainerView listTitle = ViewUtils.addContainer(listLayout, ThermoLabels.twoPropertiesLabel, false);
		ClickableRow btnHelp = ViewUtils.addClickableRow(listTitle, (View view) -> onStateHelpClick(listLayout, view), "", -1);
		btnHelp.setBackground(ViewUtils.resolveBackground(btnHelp, 2131165440, true));
		
		contentLayout = ViewUtils.addLayout(listLayout, false);
		ViewUtils.setSpacing(contentLayout,  ViewUtils.indent, 0);
		
		// The section uses key 510, and its state rows use keys from 511 upward.
		new ViewBinder(510, listTitle, contentLayout, null);
		
		// With no nodes, sharing is disabled and the code returns before nodes.get(0) is read.
		if(nodes.isEmpty()) {
			btnHelp.setEnabled(false);
			  
			ViewUtils.addText(contentLayout, LanguageStrings.noDataAvailableLabel);
			
			return;
		}
		
		// The first node's units object and settings drive every header line, for all nodes in the
		// list.
		SteamState speedEngine = nodes.get(0).getUds();
		StatePoint fluDiagram = nodes.get(0).getSettings();
		
		// sim is used only to format the reference values P₀, T₀, v₀, h₀ and s₀ below.
		SimState sim = fluDiagram.copyAccumulated(speedEngine);
		// currPh selects which header blocks appear and is passed down as ph to pick formula
		// captions.
		int currPh = fluDiagram.getRegionType();
		
		LinearLayout fluLayout = ViewUtils.addLayout(contentLayout, false);
		
		ViewUtils.addText(fluLayout, ThermoLabels.substanceLabel);
		ViewUtils.addText(fluLayout, FluidTables.describeUnitLabel(fluDiagram.getPointId(), true)).setPadding(ViewUtils.indent, 0, 0, 0);
		
		// The "?" row opens the info panel.
		ViewUtils.addClickableRow(fluLayout, (View view) -> onDiagramClick(contentLayout, view), "?", -1);
		
		LinearLayout initLayout = ViewUtils.addLayout(contentLayout, false);
		// This click row opens the reference-state settings activity.
		ViewUtils.addClickRow(initLayout, (View view) -> onSettingsClick(contentLayout, view), 48);
		ViewUtils.addText(initLayout, ThermoLabels.referenceHeader);
		
		ViewUtils.addText(initLayout, "P\u2080 = " + sim.formatValue(101, null, speedEngine)).setPadding(ViewUtils.indent, 0, 0, 0);
		ViewUtils.addText(initLayout, "T\u2080 = " + sim.formatValue(102, null, speedEngine)).setPadding(ViewUtils.indent, 0, 0, 0);
		// The v₀ line is left out when the settings report isThirdCategory.
		if(!fluDiagram.isThirdCategory()) ViewUtils.addText(initLayout, "v\u2080 = " + sim.formatValue(103, null, speedEngine)).setPadding(ViewUtils.indent, 0, 0, 0);
		ViewUtils.addText(initLayout, "h\u2080 = " + sim.formatValue(104, null, speedEngine)).setPadding(ViewUtils.indent, 0, 0, 0);
		ViewUtils.addText(initLayout, "s\u2080 = " + sim.formatValue(105, null, speedEngine)).setPadding(ViewUtils.indent, 0, 0, 0);
		
		// Region types 1, 2 and 4 are the ones for which getFormulaCaption returns the P·v = R·T
		// style captions, so only they get the cp, cv, R and unit blocks.
		if(currPh == 1 || currPh == 2 || currPh == 4) {
			LinearLayout cpLayout = ViewUtils.addLayout(contentLayout, false);
			ViewUtils.addTitle(cpLayout, ThermoLabels.heatCapacityHint, 48);
		
			ViewUtils.addText(cpLayout, ThermoLabels.heatCapacityNote);
		
			//heat capacities at const pressure and volume
			ViewUtils.addText(cpLayout, currPh == 2 ? 
				"cp = f(T)" : nodes.get(0).formatValue(111, " = ", true)).setPadding(ViewUtils.indent, 0, 0, 0);
			// The cv line states cp = cv + R; for region 2 both cp and cv are shown as f(T) rather
			// than as the values of codes 111 and 112.
			ViewUtils.addText(cpLayout, "cp = cv + R" + "  \u2794  " + (currPh == 2 ? 
				"cv = f(T)" : nodes.get(0).formatValue(112, " = ", true))).setPadding(ViewUtils.indent, 0, 0, 0);
			
			LinearLayout uvLayout = ViewUtils.addLayout(contentLayout, false);
			ViewUtils.addTitle(uvLayout, ThermoLabels.section9302Link, 48);
			
			//gas constant
			ViewUtils.addText(uvLayout, ThermoLabels.gasConstantNote);
			// R is formatted by the units object from the settings' scale factor.
			ViewUtils.addText(uvLayout, "R = " + speedEngine.formatTemperature(fluDiagram.getScaleFactor(), true)).setPadding(ViewUtils.indent, 0, 0, 0);
		
			LinearLayout unitLayout = ViewUtils.addLayout(contentLayout, false);
			ViewUtils.addText(unitLayout, LanguageStrings.unitsLabel);
			ViewUtils.addText(unitLayout, LanguageStrings.useUnitsValuesHint).setPadding(ViewUtils.indent, 0, 0, 0);
			
			// When the scale is not Fahrenheit-like, this line shows the offset that 0 of the
			// display temperature unit corresponds to in the absolute-scale symbol.
			if(!speedEngine.isFahrenheitLike())
				ViewUtils.addText(unitLayout, "T \u2794 0 " + speedEngine.getUnitLabel(102) + 
					" = " + DoubleFormat.toText(speedEngine.getTempOffset()) + " " + UnitTables.getUnitSymbol(speedEngine.getTempScaleCode())).setPadding(ViewUtils.indent, 0, 0, 0);
			
			// Math.abs ensures the P·v conversion factor is shown without a sign.
			View pvDiff = ViewUtils.addText(unitLayout, "P\u00b7v \u2794 1 " + speedEngine.getUnitLabel(101) + "\u00b7" + 
			speedEngine.getUnitLabel(103) + " = " + DoubleFormat.toText(Math.abs(speedEngine.getTotalScale())) + " " + 
			speedEngine.getUnitLabel(104));
			
			pvDiff.setPadding(ViewUtils.indent, 0, 0, 0);
			pvDiff.setPadding(ViewUtils.indent, 0, 0, ViewUtils.bottomPadding);
		}
		
		// Keys 511, 512, … pair each state title with its row.
		int i = 511;
		for(StateNode node : nodes) {
			// phase packs the two properties that fix the state; the two decoded codes label the
			// title, and the packed value r is used whole as the switch key in addStepLines.
			int r = node.getProps2().phase;
			
			int v1 = Resolver.decodeFirst(r);
			int v2 = Resolver.decodeSecond(r);
			
			// The title shows the node label followed by the two given property symbols in
			// parentheses.
			ContainerView title = ViewUtils.addLabelRow(contentLayout, node.label(true) + LanguageStrings.parenthesizeWithSpace(
			SymbolLabels.plainLabel(v1) + ", " + SymbolLabels.plainLabel(v2), false), false, false);
			
			row = ViewUtils.addLayout(contentLayout, false);
			row.setPadding(ViewUtils.leftPadding, 0, 0, ViewUtils.bottomPadding);
			row.setGravity(Gravity.START);
			
			// The two given properties come first, then the derived quantities in the order
			// addStepLines emits them.
			ViewUtils.addText(row, describeProperty(v1, node));
			ViewUtils.addText(row, describeProperty(v2, node));
			
			addStepLines(row, r, node, currPh);
			
			new ViewBinder(i, title, row, null);
			i++;
		}
	}
	
	/**
	 * Joins a caption, an arrow and the node's formatted value; for example, formula 107 with
	 * property 109 gives "h = u + P·v  ➔  " followed by the formatted value of code 109.
	 */
	private static void addFormulaLine(int formula, int property, ViewGroup layout, StateNode node, int ph) {
		String sf = getFormulaCaption(formula, ph) + "  \u2794  " + node.formatValue(property, " = ", true);
		
		ViewUtils.addText(layout, sf);
	}
	
	/**
	 * Emits the derivation lines for one packed property pair, in the order the remaining
	 * properties follow from the given ones. Region 2 adds a cp = f(T) line, and region 3 gets
	 * different captions. Polytropic pairs classify the exponent through resolveStepIndex, then
	 * either recurse into another pair's list or call addPairLines. Unknown codes add nothing.
	 */
	private static void addStepLines(ViewGroup layout, int formulas, StateNode node, int ph) {
		int step;
		
		switch(formulas) {
			case 1012:
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(101, 103, layout, node, ph);
				addFormulaLine(104, 104, layout, node, ph);
				addFormulaLine(107, 109, layout, node, ph);
				addFormulaLine(109, 105, layout, node, ph);
			// Every case ends in return, so the only sharing of cases is the deliberate 1016/1026
			// stack.
			return;
			case 1013:
				addFormulaLine(101, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(104, 104, layout, node, ph);
				addFormulaLine(107, 109, layout, node, ph);
				addFormulaLine(109, 105, layout, node, ph);
			return;
			case 1014:
				if(ph == 3) {
					addFormulaLine(103, 103, layout, node, ph);
					addFormulaLine(101, 102, layout, node, ph);
				} else {
					addFormulaLine(104, 102, layout, node, ph);
					if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
					addFormulaLine(101, 103, layout, node, ph);
				}
				addFormulaLine(107, 109, layout, node, ph);
				addFormulaLine(109, 105, layout, node, ph);
			return;
			case 1015:
				addFormulaLine(108, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(101, 103, layout, node, ph);
				addFormulaLine(104, 104, layout, node, ph);
				addFormulaLine(107, 109, layout, node, ph);
			return;
			case 1016:
			// 1016 and 1026 differ only in the value shown on the first 402 line: code 102 for
			// 1016 and 101 for 1026.
			case 1026:
				addEquationLine(402, layout, node, 102, formulas == 1016 ? 102 : 101, -1);
				// This line lists which saturated values are read, based on the node's quality.
				addEquationLine(401, layout, node, -1, -1, -1);
				// Each 406 line takes a property code and its two saturated-value codes. At
				// quality 0 or 1 the matching saturated value is printed; otherwise the quality is
				// shown back-computed from them.
				addEquationLine(406, layout, node, 103, 120, 121);
				addEquationLine(406, layout, node, 109, 128, 129);
				addEquationLine(406, layout, node, 104, 124, 125);
				addEquationLine(406, layout, node, 105, 126, 127);
			return;
			case 1017:
				// step is -1 when the node has no secondary connection, otherwise the
				// classification of the exponent (code 107). For 1017, steps -1 and 1 print an
				// error line, 2 and 3 reuse the 1013 and 1012 lists, 4 and 7 go to
				// addPairLines(201), and any other value adds nothing.
				step = resolveStepIndex(node);
				
				switch(step) {
					case -1: ViewUtils.addText(layout, ThermoLabels.polytropicLabel + ": " + "ERROR"); return;
					case 1: ViewUtils.addText(layout, ThermoLabels.isothermalWord + ": " + "ERROR"); return;
					case 2: addStepLines(layout, 1013, node, ph); return;
					case 3: addStepLines(layout, 1012, node, ph); return;
					case 4: case 7: addPairLines(201, layout, node, ph); return;
					default: return;
				}
			case 1019:
				// In region 3 the first caption is 301; every other region uses 106.
				addFormulaLine(ph == 3 ? 301 : 106, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(101, 103, layout, node, ph);
				addFormulaLine(104, 104, layout, node, ph);
				addFormulaLine(109, 105, layout, node, ph);
			return;
			case 1023:
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(101, 101, layout, node, ph);
				addFormulaLine(104, 104, layout, node, ph);
				addFormulaLine(107, 109, layout, node, ph);
				addFormulaLine(109, 105, layout, node, ph);
			return;
			case 1024:
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				// 1024 has a formula list only for region 3; any other region prints ERROR after
				// the optional region-2 cp line.
				if(ph == 3) {
					addFormulaLine(104, 103, layout, node, ph);
					addFormulaLine(101, 101, layout, node, ph);
					addFormulaLine(107, 109, layout, node, ph);
					addFormulaLine(109, 105, layout, node, ph);
					return;
				}
				ViewUtils.addText(layout, "ERROR");
			return;
			case 1025:
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(109, 103, layout, node, ph);
				addFormulaLine(101, 101, layout, node, ph);
				addFormulaLine(104, 104, layout, node, ph);
				addFormulaLine(107, 109, layout, node, ph);
			return;
			case 1027:
				step = resolveStepIndex(node);
				
				// For 1027, step 1 reuses 1012, step 2 reuses 1023, steps -1 and 3 print errors,
				// and any other value, 4 included, goes to addPairLines(202).
				switch(step) {
					case -1: ViewUtils.addText(layout, ThermoLabels.polytropicLabel + ": " + "ERROR"); return;
					case 1: addStepLines(layout, 1012, node, ph); return;
					case 2: addStepLines(layout, 1023, node, ph); return;
					case 3: ViewUtils.addText(layout, ThermoLabels.isothermalLabel + ": " + "ERROR"); return;
					default: addPairLines(202, layout, node, ph); return;
				}
			case 1029:
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				// Like 1024, this pair has a list only in region 3.
				if(ph == 3) {
					addFormulaLine(302, 103, layout, node, ph);
					addFormulaLine(101, 101, layout, node, ph);
					addFormulaLine(104, 104, layout, node, ph);
					addFormulaLine(109, 105, layout, node, ph);
					return;
				}
				ViewUtils.addText(layout, "ERROR");
			return;
			case 1034:
				addFormulaLine(104, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(101, 101, layout, node, ph);
				addFormulaLine(107, 109, layout, node, ph);
				addFormulaLine(109, 105, layout, node, ph);
			return;
			case 1035:
				addFormulaLine(109, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(101, 101, layout, node, ph);
				addFormulaLine(104, 104, layout, node, ph);
				addFormulaLine(107, 109, layout, node, ph);
			return;
			case 1036:
				// For 1036, 1046, 1056 and 1096, the 404 and 405 lines print only at quality
				// exactly 0 or 1; at other qualities addEquationLine returns without adding text,
				// and only the remaining lines appear.
				addEquationLine(404, layout, node, 103, 120, 121);
				addEquationLine(405, layout, node, 103, 120, 121);
				addEquationLine(401, layout, node, -1, -1, -1);
				addEquationLine(406, layout, node, 109, 128, 129);
				addEquationLine(406, layout, node, 104, 124, 125);
				addEquationLine(406, layout, node, 105, 126, 127);
			return;
			case 1037:
				step = resolveStepIndex(node);
				
				switch(step) {
					case -1: ViewUtils.addText(layout, ThermoLabels.polytropicLabel + ": " + "ERROR"); return;
					case 1: addStepLines(layout, 1013, node, ph); return;
					case 2: ViewUtils.addText(layout, ThermoLabels.isothermalLabel + ": " + "ERROR"); return;
					case 3: addStepLines(layout, 1023, node, ph); return;
					default: addPairLines(203, layout, node, ph); return;
				}
			case 1039:
				// In region 3 the first caption is 302; every other region uses 106.
				addFormulaLine(ph == 3 ? 302 : 106, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(101, 101, layout, node, ph);
				addFormulaLine(104, 104, layout, node, ph);
				addFormulaLine(109, 105, layout, node, ph);
			return;
			case 1045:
				addFormulaLine(105, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(109, 103, layout, node, ph);
				addFormulaLine(101, 101, layout, node, ph);
				addFormulaLine(107, 109, layout, node, ph);
			return;
			case 1046:
				addEquationLine(404, layout, node, 104, 124, 125);
				addEquationLine(405, layout, node, 104, 124, 125);
				addEquationLine(401, layout, node, -1, -1, -1);
				addEquationLine(406, layout, node, 103, 120, 121);
				addEquationLine(406, layout, node, 109, 128, 129);
				addEquationLine(406, layout, node, 105, 126, 127);
			return;
			case 1047:
				step = resolveStepIndex(node);
				
				// 1047 maps steps 1, 2 and 3 to the 1014, 1034 and 1024 lists, and any other
				// non-error step to addPairLines(204).
				switch(step) {
					case -1: ViewUtils.addText(layout, ThermoLabels.polytropicLabel + ": " + "ERROR"); return;
					case 1: addStepLines(layout, 1014, node, ph); return;
					case 2: addStepLines(layout, 1034, node, ph); return;
					case 3: addStepLines(layout, 1024, node, ph); return;
					default: addPairLines(204, layout, node, ph); return;
				}
			case 1049:
				// This pair prints only an error line in every region.
				ViewUtils.addText(layout, "ERROR");
			return;
			case 1056:
				addEquationLine(404, layout, node, 105, 126, 127);
				addEquationLine(405, layout, node, 105, 126, 127);
				addEquationLine(401, layout, node, -1, -1, -1);
				addEquationLine(406, layout, node, 103, 120, 121);
				addEquationLine(406, layout, node, 109, 128, 129);
				addEquationLine(406, layout, node, 104, 124, 125);
			return;
			case 1057:
				step = resolveStepIndex(node);
				
				// 1057 maps steps 1, 2 and 3 to the 1015, 1035 and 1025 lists, and any other
				// non-error step to addPairLines(205).
				switch(step) {
					case -1: ViewUtils.addText(layout, ThermoLabels.polytropicLabel + ": " + "ERROR"); return;
					case 1: addStepLines(layout, 1015, node, ph); return;
					case 2: addStepLines(layout, 1035, node, ph); return;
					case 3: addStepLines(layout, 1025, node, ph); return;
					default: addPairLines(205, layout, node, ph); return;
				}
			case 1059:
				// In region 3 the first caption is 303; every other region uses 106.
				addFormulaLine(ph == 3 ? 303 : 106, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(109, 103, layout, node, ph);
				addFormulaLine(101, 101, layout, node, ph);
				addFormulaLine(104, 104, layout, node, ph);
			return;
			case 1096:
				addEquationLine(404, layout, node, 109, 128, 129);
				addEquationLine(405, layout, node, 109, 128, 129);
				addEquationLine(401, layout, node, -1, -1, -1);
				addEquationLine(406, layout, node, 103, 120, 121);
				addEquationLine(406, layout, node, 104, 124, 125);
				addEquationLine(406, layout, node, 105, 126, 127);
			return;
			default:
			return;
		}
	}
	
	/**
	 * Writes the polytropic-relation lines for a node, using the state at the other end of its
	 * secondary connection as the known point of P·vⁿ = const. Without such a connection it prints
	 * "n ?".
	 */
	private static void addPairLines(int formulas, ViewGroup layout, StateNode node, int ph) {
		Connection conn = findActiveStep(node);
		if(conn == null) {
			ViewUtils.addText(layout, "n ?");
			return;
		}
		
		// node2 is whichever endpoint is not this node; the comparison is by reference.
		StateNode node2 = conn.getStart() == node ? conn.getEnd() : conn.getStart();
		
		String s1, s2;
		
		switch(formulas) {
			case 201:
				s1 = "P\u00b7v\u207f = " + node2.describeValue(101) + "\u00b7" + node2.describeValue(103) + "\u207f";
				
				// Pair 201 solves the relation for v, then reuses the 1013 list for the rest.
				ViewUtils.addText(layout, s1 + "  \u2794  " + node.formatValue(103, " = ", true));
				
				addStepLines(layout, 1013, node, ph);
			return;
			case 202:
				addIdealGasLines(layout, node, node2);
				
				addStepLines(layout, 1023, node, ph);
			return;
			case 203:
				s1 = "P\u00b7v\u207f = " + node2.describeValue(101) + "\u00b7" + node2.describeValue(103) + "\u207f";
				
				// Pair 203 solves the relation for P instead of v, then also continues with the
				// 1013 list.
				ViewUtils.addText(layout, s1 + "  \u2794  " + node.formatValue(101, " = ", true));
				
				addStepLines(layout, 1013, node, ph);
			return;
			case 204:
				addFormulaLine(104, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				
				addIdealGasLines(layout, node, node2);
				
				addFormulaLine(101, 101, layout, node, ph);
				addFormulaLine(107, 109, layout, node, ph);
				addFormulaLine(109, 105, layout, node, ph);
			return;
			case 205:
				// Pair 205 first rearranges the relation to P = P₂·v₂ⁿ / vⁿ, then shows v from
				// caption 108, then P from the rearranged form.
				s1 = "P\u00b7v\u207f = " + node2.describeValue(101) + "\u00b7" + node2.describeValue(103) + "\u207f";
				s2 = "P = " + node2.describeValue(101) + "\u00b7" + node2.describeValue(103) + "\u207f / v\u207f";
				
				ViewUtils.addText(layout, s1 + "  \u2794  " + s2);
				
				addFormulaLine(108, 103, layout, node, ph);
				
				ViewUtils.addText(layout, s2 + "  \u2794  " + node.formatValue(101, " = ", true));
				
				addFormulaLine(101, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				addFormulaLine(104, 104, layout, node, ph);
				addFormulaLine(107, 109, layout, node, ph);
			return;
			case 206:
				addFormulaLine(106, 102, layout, node, ph);
				if(ph == 2) addFormulaLine(102, 111, layout, node, ph);
				
				addIdealGasLines(layout, node, node2);
				
				addFormulaLine(101, 101, layout, node, ph);
				addFormulaLine(107, 104, layout, node, ph);
				addFormulaLine(109, 105, layout, node, ph);
			return;
			// Any unknown pair code prints "n ?".
			default:
				ViewUtils.addText(layout, "n ?");
			return;
		}
	}
	
	/**
	 * Builds a single line for eqType 401, 402, 404, 405 or 406; other types add nothing. The
	 * saturated branches compare xCoord with exactly 0.0 and 1.0, so a quality such as 0.9999
	 * takes the two-phase branch. In 404 and 405 an intermediate quality returns early with no
	 * text.
	 */
	private static void addEquationLine(int eqType, ViewGroup layout, StateNode node, int v, int v1, int v2) {
		String s;
		
		switch(eqType) {
			case 401:
				//properties read from the saturation tables, depending on the vapor quality
				if(node.getProps2().xCoord == 0.0) {
					s = "P = " + ThermoLabels.pressureTerm + "  \u2794  " + "vf" + ", " + "uf" + ", " + "hf" + ", " + "sf";
				} else if(node.getProps2().xCoord == 1.0) {
					s = "P = " + ThermoLabels.pressureTerm + "  \u2794  " + "vg" + ", " + "ug" + ", " + "hg" + ", " + "sg";
				} else {
					s = "P = " + ThermoLabels.pressureTerm + "  \u2794  " + "vf" + ", " + "vg" + ", " + "uf" + ", " + "ug" + ", " + 
						"hf" + ", " + "hg" + ", " + "sf" + ", " + "sg";
				}
			break;
			case 402:
				// For 402, v names the property, v1 is the code whose value is shown, and v2 is
				// ignored.
				s = SymbolLabels.plainLabel(v) + " = f(" + ThermoLabels.pressureTerm + ")" + "  \u2794  " + node.formatValue(v1, " = ", true);
			break;
			case 404:
				if(node.getProps2().xCoord == 0.0) {
					// For 404, quality 0 equates v with the first saturated symbol (v1) and
					// quality 1 with the second (v2).
					s = ThermoLabels.stateTerm + LanguageStrings.parenthesizeWithSpace(ThermoLabels.firstModeLabel, false) + 
						"  \u2794  " + SymbolLabels.plainLabel(v) + " = " + SymbolLabels.plainLabel(v1);
				} else if(node.getProps2().xCoord == 1.0) {
					s = ThermoLabels.stateTerm + LanguageStrings.parenthesizeWithSpace(ThermoLabels.secondModeLabel, false) + 
						"  \u2794  " + SymbolLabels.plainLabel(v) + " = " + SymbolLabels.plainLabel(v2);
				} else {
					return;
				}
			break;
			case 405:
				String label;
				if(node.getProps2().xCoord == 0.0) {
					label = SymbolLabels.plainLabel(v1);
				} else if(node.getProps2().xCoord == 1.0) {
					label = SymbolLabels.plainLabel(v2);
				} else {
					return;
				}
				
				// Whichever saturated symbol is chosen, the value printed is always that of code
				// 101.
				s = label + " = " + "f(" + ThermoLabels.pressureTerm + ")" + "  \u2794  " + node.formatValue(101, " = ", true);
			break;
			case 406:
				if(node.getProps2().xCoord == 0.0) {
					s = SymbolLabels.plainLabel(v) + " = " + node.formatValue(v1, " = ", true);
				} else if(node.getProps2().xCoord == 1.0) {
					s = SymbolLabels.plainLabel(v) + " = " + node.formatValue(v2, " = ", true);
				} else {
					//wet region: vapor quality from the saturated values
					s = "X = " + 
						LanguageStrings.parenthesizeWithSpace(SymbolLabels.plainLabel(v) + " \u2212 " + SymbolLabels.plainLabel(v1), true) + " / " + 
						LanguageStrings.parenthesizeWithSpace(SymbolLabels.plainLabel(v2) + " \u2212 " + SymbolLabels.plainLabel(v1), true) + 
							"  \u2794  " + node.formatValue(v, " = ", true);
				}
			break;
			default:
			return;
		}
		
		ViewUtils.addText(layout, s);
	}
	
	/**
	 * Shows how v follows from P·vⁿ = C with C = P₂·v₂ⁿ taken from node2. Substituting P = C/vⁿ
	 * into P·v = R·T gives C/v⁽ⁿ⁻¹⁾ = R·T, so v⁽ⁿ⁻¹⁾ = C/(R·T), and the last line prints the
	 * node's v.
	 */
	private static void addIdealGasLines(ViewGroup layout, StateNode node, StateNode node2) {
		String s1 = "P\u00b7v\u207f = " + node2.describeValue(101) + "\u00b7" + node2.describeValue(103) + "\u207f";
		String p = "P = " + node2.describeValue(101) + "\u00b7" + node2.describeValue(103) + "\u207f / v\u207f";
		
		ViewUtils.addText(layout, s1 + "  \u2794  " + p);
		
		String s2 = node2.describeValue(101) + "\u00b7" + node2.describeValue(103) + "\u207f / v\u207d\u207f\u207b\u00b9\u207e = R\u00b7T";
		
		ViewUtils.addText(layout, "P\u00b7v = R\u00b7T  \u2794  " + s2);
		
		String s3 = "v\u207d\u207f\u207b\u00b9\u207e = " + node2.describeValue(101) + "\u00b7" + 
			node2.describeValue(103) + "\u207f / (R\u00b7T)";
		
		ViewUtils.addText(layout, s3 + "  \u2794  " + node.formatValue(103, " = ", true));
	}
	
	/**
	 * Returns one energy-balance line for types 201 to 208, or an empty string for any other type.
	 * sign is " − " when the units object is non-standard and " + " otherwise. The Wd term appears
	 * only for a non-zero pressureDrop; for example, type 204 with standard sign and no drop reads
	 * "ΔU = <label 153> + Wx  ➔  Wx = …".
	 */
	private static String buildDeltaLabel(int type, Connection connection) {
		SteamState speedEngine = connection.getUds();
		
		String sign = speedEngine.isNonStandard() ? " \u2212 " : " + ";
		String wd = connection.getParams().pressureDrop == 0.0 ? "" : sign + "Wd";
		
		switch(type) {
			case 201:
				return "\u0394H = m \u00b7 " + LanguageStrings.bracket(connection.getEnd().describeValue(104) + " \u2212 " + 
					connection.getStart().describeValue(104)) + " = " + connection.formatValue(155, null, true);
			case 202:
				return "\u0394S = m \u00b7 " + LanguageStrings.bracket(connection.getEnd().describeValue(105) + " \u2212 " + 
					connection.getStart().describeValue(105)) + " = " + connection.formatValue(162, null, true);
			case 203:
				return "\u0394U = m \u00b7 " + LanguageStrings.bracket(connection.getEnd().describeValue(109) + " \u2212 " + 
					connection.getStart().describeValue(109)) + " = " + connection.formatValue(151, null, true);
			case 204:
				return "\u0394U = " + SymbolLabels.contextLabel(153, speedEngine) + sign + "Wx" + wd + "  \u2794  Wx = " + 
					connection.formatValue(152, null, true);
			case 205:
				return "\u0394U = " + SymbolLabels.contextLabel(153, speedEngine) + sign + "Wx" + wd + "  \u2794  " + 
					SymbolLabels.contextLabel(153, speedEngine) + " = " + connection.formatValue(153, null, true);
			case 206:
				return "\u0394H = " + SymbolLabels.contextLabel(153, speedEngine) + sign + "Wt" + wd + "  \u2794  Wt = " + 
					connection.formatValue(154, null, true);
			case 207:
				return "\u0394H = " + SymbolLabels.contextLabel(153, speedEngine) + sign + "Wt" + wd + "  \u2794  " + 
					SymbolLabels.contextLabel(153, speedEngine) + " = " + connection.formatValue(153, null, true);
			case 208:
				// Type 208 names the work term Wx when the pressure code is 40 and Wt otherwise.
				// It appends Wd, ΔEp and ΔEk only when pressureDrop, lowVal and deltaH
				// respectively are non-zero.
				return connection.getUds().getPressureName() + "  \u2794  " + SymbolLabels.contextLabel(170, speedEngine) + " = " + 
					(speedEngine.getPressureCode() == 40 ? "Wx" : "Wt") + 
					(connection.getParams().pressureDrop == 0.0 ? "" : " + Wd") + 
					(connection.getParams().lowVal == 0.0 ? "" : sign + "\u0394Ep") + 
					(connection.getParams().deltaH != 0.0 ? sign + "\u0394Ek" : "") + " = " + 
						connection.formatValue(170, null, true);
			default: return "";
		}
	}
	
	/**
	 * Maps a formula code and region to a caption. Regions 1, 2 and 4 get ideal-gas relations,
	 * region 3 gets "f(…)" forms, other regions get "???", and unknown formula codes get "". Codes
	 * 103 to 105 share one ideal-gas caption but differ in region 3. Codes 301 to 303 have
	 * captions only for region 3.
	 */
	private static String getFormulaCaption(int formula, int ph) {
		switch(formula) {
			case 101:
				if(ph == 1 || ph == 2 || ph == 4) return "P\u00b7v = R\u00b7T";
				if(ph == 3) return "P = f(T,v)";
				return "???";
			case 102:
				if(ph == 2) return "cp = f(T)";
				return "???";
			case 103:
			case 104:
			case 105:
				if(ph == 1 || ph == 2 || ph == 4) return "h \u2212 h\u2080 = cp\u00b7(T \u2212 T\u2080)";
				if(ph == 3) {
					switch(formula) {
						case 103: return "h = f(P,v)";
						case 104: return "h = f(T,v)";
						case 105: return "h = f(T,s)";
					}
				}
				return "???";
			case 106:
				if(ph == 1 || ph == 2 || ph == 4) return "u \u2212 u\u2080 = cv\u00b7(T \u2212 T\u2080)";
				if(ph == 3) return "ERROR";
				return "???";
			// Caption 107 is the same for every region.
			case 107: return "h = u + P\u00b7v";
			case 108:
				if(ph == 1 || ph == 2 || ph == 4) return "s \u2212 s\u2080 = cv\u00b7ln(P/P\u2080) + cp\u00b7ln(v/v\u2080)";
				if(ph == 3) return "s = f(P,v)";
				return "???";
			case 109:
				if(ph == 1 || ph == 2 || ph == 4) return "s \u2212 s\u2080= (cp \u2212 R)\u00b7ln(T/T\u2080) + R\u00b7ln(v/v\u2080)";
				if(ph == 3) return "s = f(T,v)";
				return "???";
			case 301:
			case 302:
			case 303:
				if(ph == 1 || ph == 2 || ph == 4) return "ERROR";
				if(ph == 3) {
					switch(formula) {
						case 301: return "u = f(P,T)";
						case 302: return "u = f(T,v)";
						case 303: return "u = f(T,s)";
					}
				}
				return "???";
			default: return "";
		}
	}
	
	/**
	 * Text for one given property: code 106 adds the state term and a mode suffix, 107 delegates
	 * to describeVariable, 115 shows "---", and every other code shows the node's formatted value.
	 */
	private static String describeProperty(int property, StateNode node) {
		String s, suffix;
		
		switch(property) {
			case 106: 
				suffix = node.getProps2().xCoord == 0.0 ? LanguageStrings.parenthesizeWithSpace(ThermoLabels.firstModeLabel, false) : "";
				// The second assignment replaces the suffix only at quality 1.0, so quality 0 gets
				// the first mode label, 1 gets the second, and anything else gets none.
				suffix = node.getProps2().xCoord == 1.0 ? LanguageStrings.parenthesizeWithSpace(ThermoLabels.secondModeLabel, false) : suffix;
				s = node.formatValue(property, " = ", false) + "  \u2794  " + ThermoLabels.stateTerm + suffix;
			break;
			case 107: s = describeVariable(node); break;
			case 115: s = "---"; break;
			default: s = node.formatValue(property, " = ", true);
		}
		
		return s;
	}
	
	/**
	 * Describes the polytropic exponent of the node's secondary connection. Values of 9000 or more
	 * print as ∞, so 9000.0 gives "n = ∞  ➔ …". Classes 1, 2 and 3 print node2's P, v or T
	 * respectively; any other class prints the general P·vⁿ relation.
	 */
	private static String describeVariable(StateNode node) {
		Connection conn = findActiveStep(node);
		if(conn == null) return "n ?";
		
		StateNode node2 = conn.getStart() == node ? conn.getEnd() : conn.getStart();
		
		double n = conn.getValue(107);
		String s = "n = " + (n >= 9000.0 ? "\u221e" : DoubleFormat.toText(n)) + "  \u2794  ";
		
		switch(EvalUtil.classifyValue(n, null)) {
			case 1: return s + ThermoLabels.isothermalWord + " " + "P" + " = " + 
				node2.describeValue(101) + " = " + node2.formatValue(101, null, true);
			case 2: return s + ThermoLabels.constantWord + " " + "v" + " = " + 
				node2.describeValue(103) + " = " + node2.formatValue(103, null, true);
			case 3: return s + ThermoLabels.isothermalLabel + " " + "T" + " = " + 
				node2.describeValue(102) + " = " + node2.formatValue(102, null, true);
			default: return s + "P\u00b7v\u207f = " + node2.describeValue(101) + "\u00b7" + node2.describeValue(103) + "\u207f";
		}
	}
	
	/**
	 * Returns -1 with no secondary connection; otherwise it returns classifyValue of the
	 * connection's exponent, which the 10x7 cases in addStepLines switch on.
	 */
	private static int resolveStepIndex(StateNode node) {
		Connection conn = findActiveStep(node);
		if(conn == null) return -1;
			
		return EvalUtil.classifyValue(conn.getValue(107), null);
	}
	
	/**
	 * Returns the first linked connection whose params report isSecondary, or null if there is
	 * none; getLinks is cast unchecked to a list of Connection.
	 */
	private static Connection findActiveStep(StateNode node) {
		for(Connection conn : (ArrayList<Connection>) node.getLinks()) {
			if(conn.getParams().isSecondary()) return conn;
		}
		
		return null;
	}
	
	/**
	 * Builds one process detail block and returns it for ViewBinder pairing. It adds the mass line
	 * and optional ΔEp and ΔEk lines, then ΔU, ΔH and drop lines for every stage type except 5,
	 * then lines specific to the stage type. Stage types other than those listed add nothing
	 * further.
	 */
	public static LinearLayout createProcessDetails(LinearLayout layout, Connection conn) {
		CycleStage cycle = conn.getParams();
		SteamState speedEngine = conn.getUds();
		
		LinearLayout show = ViewUtils.addLayout(layout, false);
		show.setPadding(ViewUtils.leftPadding, 0, 0, ViewUtils.bottomPadding);
		show.setGravity(Gravity.START);
		
		ViewUtils.addText(show, "m = " + conn.formatValue(150, null, true));
		
		// The ΔEp and ΔEk lines appear only when lowVal and deltaH are non-zero, matching the
		// terms buildDeltaLabel(208) includes.
		if(cycle.lowVal != 0.0) ViewUtils.addText(show, "\u0394Ep = m \u00b7 " + LanguageStrings.bracket(conn.getEnd().describeValue(114) + " \u2212 " + conn.getStart().describeValue(114)) + 
			" = " + conn.formatValue(169, null, true));
		if(cycle.deltaH != 0.0) ViewUtils.addText(show, "\u0394Ek = m \u00b7 " + LanguageStrings.bracket(conn.getEnd().describeValue(113) + " \u2212 " + 
			conn.getStart().describeValue(113)) + " = " + conn.formatValue(168, null, true));
		
		// Stage type 5 writes its own ΔU and drop lines in its case and states ΔH = 0 instead, so
		// this shared block skips it to avoid duplicate lines.
		if(cycle.getStageType() != 5) {
			ViewUtils.addText(show, buildDeltaLabel(203, conn));
			
			ViewUtils.addText(show, buildDeltaLabel(201, conn));
			
			if(cycle.pressureDrop != 0.0) ViewUtils.addText(show, conn.formatValue(164, " = ", true));
		}
		
		switch(cycle.getStageType()) {
			case 1:
				ViewUtils.addText(show, ThermoLabels.isothermalWord + "  \u2794  " + UnitFormat.formatTimeWorkEquation(speedEngine.isNonStandard(), true, true) + " = 0");
				
				ViewUtils.addText(show, buildDeltaLabel(207, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(204, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(208, conn));
			break;
			case 2:
				ViewUtils.addText(show, ThermoLabels.constantWord + "  \u2794  " + UnitFormat.formatSpaceWorkEquation(speedEngine.isNonStandard(), true, true) + " = " + "0");
				
				ViewUtils.addText(show, buildDeltaLabel(205, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(206, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(208, conn));
			break;
			case 3:
				ViewUtils.addText(show, buildDeltaLabel(202, conn));
				
				ViewUtils.addText(show, ThermoLabels.isothermalLabel + "  \u2794  " + SymbolLabels.contextLabel(153, speedEngine) + " = " + 
					"T" + "\u00b7" + "\u0394S" + " = " + conn.formatValue(153, null, true));
				
				ViewUtils.addText(show, buildDeltaLabel(204, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(206, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(208, conn));
			break;
			case 4: 
				ViewUtils.addText(show, ThermoLabels.heatFlowWord + "  \u2794  " + SymbolLabels.contextLabel(153, speedEngine) + " = 0");
				
				ViewUtils.addText(show, buildDeltaLabel(206, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(204, conn));
					
				ViewUtils.addText(show, buildDeltaLabel(208, conn));
			break;
			case 5: 
				ViewUtils.addText(show, buildDeltaLabel(203, conn));
				
				ViewUtils.addText(show, ThermoLabels.isenthalpicLabel + "  \u2794  \u0394H = 0");
				
				ViewUtils.addTitle(ViewUtils.addText(show, ThermoLabels.energyDefinition), ThermoLabels.workNote, 48);
				
				ViewUtils.addText(show, ThermoLabels.heatFlowWord + "  \u2794  " + SymbolLabels.contextLabel(153, speedEngine) + " = 0");
				
				if(cycle.pressureDrop != 0.0) ViewUtils.addText(show, conn.formatValue(164, " = ", true));
				
				ViewUtils.addText(show, buildDeltaLabel(206, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(204, conn));
					
				ViewUtils.addText(show, buildDeltaLabel(208, conn));
			break;
			case 7:
				//polytropic with n = 1 is handled like an isothermal process
				if(!(Math.abs(conn.getValue(107) - 1.0) < 1e-05)) {
					ViewUtils.addText(show, ThermoLabels.polytropicLabel + "  \u2794  " + "Wx" + " = " + 
						(conn.getUds().isNonStandard() ? "" : " \u2212 ") + "m" + "\u00b7" + "R" + "\u00b7" + "\u0394" + "T" + " = " + 
						conn.formatValue(152, null, true));
					
					ViewUtils.addText(show, buildDeltaLabel(205, conn));
					
					ViewUtils.addText(show, buildDeltaLabel(206, conn));
					
					ViewUtils.addText(show, buildDeltaLabel(208, conn));
					break;
				}
				
				ViewUtils.addText(show, buildDeltaLabel(202, conn));
				
				ViewUtils.addText(show, ThermoLabels.polytropicLabel + LanguageStrings.parenthesizeWithSpace(SymbolLabels.plainLabel(107) + " = 1", false) + 
					"  \u2794  " + ThermoLabels.isothermalLabel);
				
				ViewUtils.addText(show, ThermoLabels.isothermalLabel + "  \u2794  " + SymbolLabels.contextLabel(153, speedEngine) + " = " + 
					"T" + "\u00b7" + "\u0394S" + " = " + conn.formatValue(153, null, true));
				
				ViewUtils.addText(show, buildDeltaLabel(204, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(206, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(208, conn));
			break;
			case 12:
				// Stage type 12 shows the code 153 value directly, then the standard work and
				// balance lines.
				ViewUtils.addText(show, conn.formatValue(153, " = ", true));
				
				ViewUtils.addText(show, buildDeltaLabel(204, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(206, conn));
				
				ViewUtils.addText(show, buildDeltaLabel(208, conn));
			break;
		}
		
		return show;
	}
	
	/**
	 * Pulls the visible text of the whole section and passes it to the share action.
	 */
	private static void onHelpClick(LinearLayout layout, View view) {
		Navigator.shareText(layout.getContext(), Navigator.extractText(layout, true, true), true, true);
	}
	
	private static void onUnitsClick(ContainerView container, View view) {
		// Opens the units intro dialog in the container's context.
		UnitFormat.showIntroDialog(container.getContext());
	}
	
	/**
	 * Shares the state section's text in the same way as onHelpClick does for the process section.
	 */
	private static void onStateHelpClick(LinearLayout layout, View view) {
		Navigator.shareText(layout.getContext(), Navigator.extractText(layout, true, true), true, true);
	}
	
	private static void onDiagramClick(LinearLayout layout, View view) {
		// Opens the info panel for the "?" row next to the substance name.
		InfoHelper.showInfoPanel(layout.getContext());
	}
	
	private static void onSettingsClick(LinearLayout layout, View view) {
		// Starts the reference-state settings activity from the section's context.
		XActivity.start(layout.getContext(), XPrefsEstRefActivity.class);
	}
}
