/*
 * Builds the pixel polyline that draws a connection between two simulated states on a chart and
 * places a direction arrow on it. calculoSubdivisionCurva is the entry point: calculoInicializCaso
 * picks whether to skip, shift the stored pixels, reproject the stored states or rebuild from the
 * endpoint states. addIntermediatePoints seeds states where the path changes count level, and
 * refineSubdivision plus repeated subdividirTramo passes insert solved middle states where
 * segments are long or bent. drawArrowHead then puts a triangle where the polyline crosses the
 * bisector of its ends. estados and puntos are parallel lists, state i drawn at pixel i, so
 * insertions go to both at the same index.
 */
package chart.view;

import java.util.ArrayList;

import app.axis.LineGeometry;
import app.axis.Point;
import app.axis.Polygon;
import app.axis.Rectangle;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.Log;
import engine.Connection;
import engine.CycleStage;
import engine.EvalUtil;
import engine.Resolver;
import engine.SimState;
import chart.view.AxisGridLayer.AxisHost;

/**
 * Abstract with only static members, so its methods are called through the class.
 */
abstract class CurveSubdivision {

	/**
	 * Adds to acumEstados one state for the step from level nivi to level nive, chosen by the
	 * pair: pressure (101), temperature (102) or xCoord fixed at 0 or 1 (106). The state starts as
	 * a copy of e0 with that one field overridden, and p then solves it. It is dropped if the pair
	 * has no rule or the state stays unsolved. For example, nivi 4 and nive 5 set xCoord to 1
	 * unless e0 already has xCoord 1.
	 */
	private static void addSubdivisionPoint(ArrayList acumEstados,
			final int tipoCurva, SimState e0, SimState e1, final int nivi,
			final int nive, StatePoint p, SteamState uds) {
		// variable que fija el estado intermedio (101, 102 o 106) y su valor
		double vd = -1;
		// -1 means no rule for the pair; the second switch then returns at its default case.
		int var = -1;
		boolean usarEsOpt = false;
		switch (nivi) {
		case 2:
			if (nive == 3) {
				var = 101;
			} else if (nive == 7) {
				var = 102;
			}
			break;
		case 3:
			if (nive == 2) {
				var = 101;
			} else if (nive == 4) {
				vd = 0;
				var = 106;
			}
			break;
		case 4:
			if (nive == 3) {
				vd = 0;
				var = 106;
				usarEsOpt = true;
			} else if (nive == 5) {
				vd = 1;
				var = 106;
				usarEsOpt = true;
			}
			break;
		case 5:
			if (nive == 4) {
				vd = 1;
				var = 106;
			} else if (nive == 6) {
				var = 102;
			}
			break;
		case 6:
			if (nive == 5) {
				var = 102;
			} else if (nive == 7) {
				var = 101;
			}
			break;
		case 7:
			if (nive == 2) {
				var = 102;
			} else if (nive == 6) {
				var = 101;
			}
			break;
		default:
			break;
		}
		// si el titulo ya coincide no hace falta estado intermedio
		if (var == 106) {
			if (usarEsOpt) {
				if (e0.xCoord == vd)
					return;
			} else if (e1.xCoord == vd)
				return;
		}
		// Copying e0 makes every field except the overridden one start from the initial state.
		SimState newEstado = new SimState(e0);
		switch (var) {
		case 101:
			newEstado.pressure = p.copyReference(uds).pressure;
			break;
		case 102:
			newEstado.temperature = p.copyReference(uds).temperature;
			break;
		case 106:
			newEstado.xCoord = vd;
			break;
		default:
			return;
		}
		// The phase is set from the curve type and the fixed variable before the state is solved.
		newEstado.phase = Resolver.encodeMove(tipoCurva, var);
		p.solve(newEstado, uds);
		if (newEstado.isUnsolved())
			return;
		acumEstados.add(newEstado);
	}

	/**
	 * Inserts at index indc+1 one solved state between pixels p0 and p1. When hacerSecundario is
	 * set, it also retries the two halves once. A non-null valorMitad is an existing middle pixel,
	 * so no new state is computed and only the retries run. Returns with no change when the host
	 * is null, the segment is under 2 px, or it lies wholly beyond one side of the drawing area.
	 * ultimoError keeps the last value that failed.
	 */
	private static void subdividirTramo(Connection curva,
			boolean compatibleTipoGraf, ArrayList estados,
			ArrayList puntos, final int indc, final int acumWidth,
			final int acumHeight, Point p0, Point valorMitad,
			Point p1, boolean hacerSecundario, Rectangle dblRect,
			AxisHost origen, ValueHolder ultimoError) {
		if (origen == null)
			return;
		// no debe subdividirse el enlace si la separacion es pequena
		if (p0.distanceTo(p1) < 2)
			return;
		// si el tramo queda fuera del area dibujada no se subdivide
		if (segmentOverlapsBox(p0.x, p0.y, p1.x, p1.y,
				0, acumWidth, 0, acumHeight))
			return;
		// Each flag tells whether the span on that axis exceeds RoutePainter.scale.
		boolean boolX = Math.abs(p1.x - p0.x) > RoutePainter.scale;
		boolean boolY = Math.abs(p1.y - p0.y) > RoutePainter.scale;
		// Compatible graphs need one long axis and the others need both. With a scale of 5, a
		// segment 10 px wide and 2 px tall is split only on a compatible graph.
		if (!(compatibleTipoGraf && (boolX || boolY) || boolX && boolY))
			return;
		StatePoint p = curva.getSettings();
		CycleStage strm = curva.getParams();
		Point pp;
		// se intenta obtener un punto de calculo intermedio
		if (valorMitad == null) {
			boolean saturado = p.isSaturated();
			int tipoCurva = strm.typeCodeFor(saturado);
			// Asks Resolver for the target value of the middle state from the two neighbouring
			// states; NaN means none was found.
			double valorMediaNec = Resolver.midpoint(true, tipoCurva,
					(SimState) estados.get(indc),
					(SimState) estados.get(indc + 1));
			SimState mitad = new SimState();
			// A NaN or the same value that failed last time is not solved again; stage is set to
			// -7 instead.
			if (!Double.isNaN(valorMediaNec) && valorMediaNec != ultimoError.getValue()) {
				p.solveTarget(strm, false, strm.typeCodeFor(saturado),
						valorMediaNec, mitad, origen.getUds());
			} else {
				mitad.stage = -7;
			}
			// The two chart coordinates of the middle state, read with the variable codes decoded
			// from the chart type.
			double h1a = mitad.getValue(Resolver
					.decodeSecond(origen.getTipoGraf()));
			double h1b = mitad.getValue(Resolver.decodeFirst(origen
					.getTipoGraf()));
			// A midpoint that fails or diverges from its neighbours ends work on this segment.
			if (mitad.isUnsolved() || 
					EvalUtil.isDiverging(strm.getStageType(), 
							(SimState) estados.get(indc), 
							mitad, (SimState) estados.get(indc + 1)))
			{
				double anterior = ultimoError.getValue();
				// solo se avisa cuando se pasa de valor real a NaN o al reves
				if (valorMediaNec != anterior && Double.isNaN(valorMediaNec) != Double.isNaN(anterior)) {
					ultimoError.setValue(valorMediaNec);
					final String msg;
					if (Double.isNaN(valorMediaNec)) {
						msg = "warning calculoSubdivision valorMitad "
								+ ((SimState) estados.get(indc))
										.getValue(strm.typeCodeFor(saturado))
								+ "; " + curva.toString() + " "
								+ p.toString();
					} else {
						msg = "warning calculoSubdivision errorCalculo: "
								+ curva.toString() + " " + p.toString();
					}
					Log.logFlagged(msg, false);
					mitad.printState(" " + ThermoLabels.pointPrefix, origen
							.getUds());
				}
				return;
			}
			pp = PlotUtils.valueToPixel(origen, h1a, h1b);
			// The segment's bounding box, enlarged by inflate(2, 2), reused through dblRect.
			dblRect.setRect(p0.x, p0.y, 0, 0);
			dblRect.includePoint(p1.x, p1.y);
			dblRect.inflate(2, 2);
			// On incompatible graphs, a midpoint whose pixel falls outside that box is rejected
			// and logged.
			if (!compatibleTipoGraf && !dblRect.containsPoint(pp)) {
				double anterior = ultimoError.getValue();
				if (valorMediaNec != anterior && Double.isNaN(valorMediaNec) != Double.isNaN(anterior)) {
					ultimoError.setValue(valorMediaNec);
					Log.logFlagged("warning calculoSubdivision outOfBounds: graf" 
							+ origen.getTipoGraf() 
							+ ", " + curva.toString(), false);
					((SimState) estados.get(indc))
							.printState("   "
									+ ThermoLabels.pointPrefix
									+ "1("
									+ p0.x
									+ ","
									+ p0.y
									+ ")", origen
									.getUds());
					mitad.printState("   "
									+ ThermoLabels.pointPrefix
									+ LanguageStrings.newLabel
									+ "("
									+ pp.x
									+ ","
									+ pp.y
									+ ")", origen
									.getUds());
					((SimState) estados.get(indc + 1)).printState(
									"   " + ThermoLabels.pointPrefix
									+ "2("
									+ p1.x
									+ ","
									+ p1.y
									+ ")", origen
									.getUds());
				}
				return;
			}
			// Inserting into both lists at indc+1 keeps state i matched with pixel i.
			estados.add(indc + 1, mitad);
			puntos.add(indc + 1, new Point(pp));
		} else {
			pp = valorMitad;
		}
		// Only the first level retries its halves, because the recursive calls pass false.
		if (!hacerSecundario)
			return;
		// por cada nuevo punto se intentan subdividir los dos tramos
		if (p0.isNear(pp)
				|| LineGeometry.pointLineDistance(p0.x, p0.y, pp.x, pp.y, p1.x, p1.y) > RoutePainter.scale)
			subdividirTramo(curva, compatibleTipoGraf, estados,
				puntos, indc + 1, acumWidth, acumHeight, pp, null, p1,
				false, dblRect, origen, ultimoError);
		if (p1.isNear(pp)
				|| LineGeometry.pointLineDistance(pp.x, pp.y, p1.x, p1.y, p0.x, p0.y) > RoutePainter.scale)
			subdividirTramo(curva, compatibleTipoGraf, estados,
				puntos, indc, acumWidth, acumHeight, p0, null, pp, false,
				dblRect, origen, ultimoError);
	}

	/**
	 * Appends e0, any extra states and then e1 to both lists, and does nothing if either end is
	 * unsolved. A primary stage with a sub-unit and stage type 11 gets one state at e0's xCoord.
	 * Otherwise, differing counts get the level-change states along the path, in path order.
	 */
	private static void addIntermediatePoints(ArrayList estados,
			ArrayList puntos, SimState e0, SimState e1,
			AxisHost origen, final StatePoint p, SteamState uds, CycleStage strm) {
		if (e0.isUnsolved() || e1.isUnsolved())
			return;
		Point p0 = PlotUtils.toPixelPoint(origen, e0);
		Point p1 = PlotUtils.toPixelPoint(origen, e1);
		estados.add(e0);
		puntos.add(new Point(p0));
		if (strm.isPrimary()) {
			if (strm.hasSubUnit() 
					&& strm.getStageType() == 11) {
				// estado intermedio con el titulo del estado inicial
				SimState inter = new SimState();
				// xCoord is copied from e0 inside the same expression that evaluates the
				// temperature at it.
				inter.temperature = p.evaluateAt((inter.xCoord = e0.xCoord), uds);
				inter.phase = 1026;
				p.solve(inter, uds);
				Point p0c = PlotUtils.toPixelPoint(origen, inter);
				// Index 1 is right after e0 because the caller passes emptied lists.
				estados.add(1, inter);
				puntos.add(1, p0c);
			} else if (e0.count != e1.count) {
				ArrayList acumEstados = new ArrayList<>();
				final int tipoCurva = strm.getStageTypeCode();
				// se anaden los estados de cada cambio de nivel recorrido
				recorrido: {
					if (strm.active) {
						switch (e0.count) {
						case 7:
							if (e1.count == 2)
								break recorrido;
						case 2:
							if (e1.count == 3)
								break recorrido;
						case 3:
							addSubdivisionPoint(acumEstados, tipoCurva,
									e0, e1, 3, 4, p, uds);
							if (e1.count == 4)
								break recorrido;
						case 4:
							addSubdivisionPoint(acumEstados, tipoCurva,
									e0, e1, 4, 5, p, uds);
							if (e1.count == 5)
								break recorrido;
						case 5:
							if (e1.count == 6)
								break recorrido;
						case 6:
							break;
						default:
							break recorrido;
						}
						// Reached when the walk runs past level 6 without meeting e1's level. End
						// levels other than 7, 2 and 3 then add 3 to 4 and, unless the end is 4, 4
						// to 5. For example, e0 at 6 and e1 at 5 adds both.
						int nivelFinal = e1.count;
						if (nivelFinal != 7 && nivelFinal != 2 && nivelFinal != 3) {
							addSubdivisionPoint(acumEstados, tipoCurva,
									e0, e1, 3, 4, p, uds);
							if (e1.count != 4)
								addSubdivisionPoint(acumEstados, tipoCurva,
										e0, e1, 4, 5, p, uds);
						}
					} else {
						// Inactive paths walk the reverse order 7, 6, 5, 4, 3, 2; level 2 goes
						// straight to the end-level check.
						switch (e0.count) {
						case 2:
							break;
						case 7:
							if (e1.count == 6)
								break recorrido;
						case 6:
							if (e1.count == 5)
								break recorrido;
						case 5:
							addSubdivisionPoint(acumEstados, tipoCurva,
									e0, e1, 5, 4, p, uds);
							if (e1.count == 4)
								break recorrido;
						case 4:
							addSubdivisionPoint(acumEstados, tipoCurva,
									e0, e1, 4, 3, p, uds);
							if (e1.count == 3)
								break recorrido;
						case 3:
							if (e1.count == 2)
								break recorrido;
							break;
						default:
							break recorrido;
						}
						// End levels other than 7, 6 and 5 add 5 to 4 and, unless the end is 4, 4
						// to 3.
						int nivelFinal = e1.count;
						if (nivelFinal != 7 && nivelFinal != 6 && nivelFinal != 5) {
							addSubdivisionPoint(acumEstados, tipoCurva,
									e0, e1, 5, 4, p, uds);
							if (e1.count != 4)
								addSubdivisionPoint(acumEstados, tipoCurva,
										e0, e1, 4, 3, p, uds);
						}
					}
				}
				// Removes unsolved states; index-- rechecks the slot that the removal shifted.
				for (int index = 0; index < acumEstados.size(); index++) {
					SimState estTmp2 = (SimState) acumEstados.get(index);
					if (!estTmp2.isUnsolved()) {
						// los puntos activos no se usan
						continue;
					}
					acumEstados.remove(estTmp2);
					index--;
				}
				// Inserting in reverse at index 1 leaves the states in acumEstados order right
				// after e0.
				for (int index = acumEstados.size() - 1; 
						index >= 0;
						index--) {
					SimState estTmp2 = (SimState) acumEstados.get(index);
					estados.add(1,estTmp2);
					puntos.add(1,PlotUtils.toPixelPoint(origen, estTmp2));
				}
			}
		}
		estados.add(e1);
		puntos.add(new Point(p1));
	}

	// marca los puntos donde la curva entra y sale del area dibujada
	static void calcularMarcasBorde(Connection defCurv, int typep[],
			int typep2[], Polygon e1, Polygon e2)
	{
		// typep holds x values and typep2 holds y values. With fewer than 2 points both markers
		// are cleared.
		if (typep.length < 2) {
			e1.clear();
			e2.clear();
			return;
		}
		final int length = typep.length;
		final AxisHost origen = defCurv.getDescriptor().getStyle();
		// The drawing area of the host, with its origin at (0, 0).
		Rectangle pad = Rectangle.create(0, 0, origen.getWidth(), origen.getHeight());
		boolean ysWithin = pad.contains(typep[0], typep2[0]);
		Point tped;
		if (ysWithin) {
			tped = new Point(typep[0], typep2[0]);
		} else {
			tped = null;
		}
		Point tped2 = null;
		// Each inside/outside change flips ysWithin, and the crossing on segment i-1 to i gives
		// the first mark if none exists yet, otherwise the second. The loop stops once the second
		// mark is set.
		for (int i = 1; tped2 == null && i < length; i++) {
			if (ysWithin != pad.contains(typep[i], typep2[i])) {
				ysWithin = !ysWithin;
				if (tped == null) {
					tped = LineGeometry.rectEdgeIntersection(
						typep[i], typep2[i], typep[i - 1],
						typep2[i - 1], pad.getLeft(),
						pad.getTop(), pad.getWidth(), pad.getHeight());
				} else {
					tped2 = LineGeometry.rectEdgeIntersection(
						typep[i], typep2[i], typep[i - 1],
						typep2[i - 1], pad.getLeft(),
						pad.getTop(), pad.getWidth(), pad.getHeight());
				}
			}
		}
		final int lastPos = length - 1;
		// A last point inside the area becomes the first mark if none was set, otherwise the
		// second, replacing any crossing found above.
		if (pad.contains(typep[lastPos], typep2[lastPos])) {
			if (tped == null) {
				tped = new Point(typep[lastPos], typep2[lastPos]);
			} else {
				tped2 = new Point(typep[lastPos], typep2[lastPos]);
			}
		}
		if (tped == null) {
			e1.clear();
		} else {
			float x = tped.x;
			float y = tped.y;
			// A square from x-5 to x+4 and from y-5 to y+4, so 9 px per side.
			e1.setPoints(new float[] { x + 4, x + 4, x - 4 - 1, x - 4 - 1 }, 
					new float[] { y + 4, y - 4 - 1, y - 4 - 1, y + 4 });
		}
		if (tped2 == null) {
			e2.clear();
		} else {
			float x = tped2.x;
			float y = tped2.y;
			e2.setPoints(new float[] { x + 4, x + 4, x - 4 - 1, x - 4 - 1 }, 
					new float[] { y + 4, y - 4 - 1, y - 4 - 1, y + 4 });
		}
	}

	/*
	 * Recalcula los estados y puntos del enlace y la flecha de direccion;
	 * devuelve el angulo de la flecha o NaN
	 */
	static double calculoSubdivisionCurva(Connection defCurv,
			ArrayList estados, ArrayList puntos, final int tipoGraf,
			Polygon e3, Point e4, ValueHolder errores) {
		// Caso 0 means nothing to do, 1 shifts the stored pixels, 2 reprojects the stored states
		// and 3 rebuilds from the endpoint states.
		final int caso = calculoInicializCaso(defCurv, estados, puntos,
			tipoGraf);
		final boolean usarExact0;
		final boolean usarLinea;
		{
			boolean eqDt = false;
			boolean interm = false;
			switch (caso) {
			case 0:
				return Double.NaN;
			case 1:
				interm = true;
				break;
			case 2:
				break;
			case 3:
				eqDt = true;
				break;
			default:
				Log.errorInt(caso, true);
				return Double.NaN;
			}
			usarExact0 = eqDt;
			usarLinea = interm;
		}

		calculo: {
			try {
				CycleStage strm = defCurv.getParams();
				AxisHost origen = defCurv.getDescriptor().getStyle();
				if (origen == null)
					return Double.NaN;
				final int acumWidth = origen.getWidth();
				final int acumHeight = origen.getHeight();
				// Stage type 9 takes its states from strm.childStates and recomputes only their
				// pixels.
				if (strm.getStageType() == 9) {
					estados.clear();
					estados.addAll(strm.childStates);
					puntos.clear();
					for (SimState e : (ArrayList<SimState>) estados) {
						puntos.add(PlotUtils.toPixelPoint(origen, e));
					}
					break calculo;
				}
				// Stage type 12 is a straight line between the endpoint pixels; its states are
				// replaced only when rebuilding.
				if (strm.getStageType() == 12) {
					if (usarExact0) {
						estados.clear();
						estados.add(new SimState(defCurv.getStart().getProps2()));
						estados.add(new SimState(defCurv.getEnd().getProps2()));
					}
					puntos.clear();
					puntos.add(PlotUtils.toPixelPoint(origen, defCurv
							.getStart().getProps2()));
					puntos.add(PlotUtils.toPixelPoint(origen, defCurv
							.getEnd().getProps2()));
					break calculo;
				}
				SteamState uds = defCurv.getUds();
				Rectangle dblRect = new Rectangle();
				if (!usarExact0) {
					if (usarLinea) {
						// se desplazan los puntos lo mismo que el origen
						Point orig = PlotUtils.toPixelPoint(origen,
								(SimState) estados.get(0));
						final float osx = orig.x - ((Point)
								puntos.get(0)).x;
						final float osy = orig.y - ((Point)
								puntos.get(0)).y;
						for (int index = puntos.size() - 1; index >= 0; index--) {
							((Point) puntos.get(index))
									.offset(osx, osy);
						}
					} else {
						puntos.clear();
						for (SimState e : (ArrayList<SimState>) estados) {
							puntos.add(PlotUtils.toPixelPoint(origen, e));
						}
					}
				} else {
					estados.clear();
					puntos.clear();
					addIntermediatePoints(estados, puntos,
						new SimState(defCurv.getStart().getProps2()),
						new SimState(defCurv.getEnd().getProps2()),
						origen, defCurv.getSettings(), uds, strm);
				}
				// The compatibility result also serves as compatibleTipoGraf inside
				// subdividirTramo.
				final boolean hacerSecundario = isGraphTypeCompatible(
						strm.getStageType(), origen.getTipoGraf());
				refineSubdivision(defCurv, estados, puntos,
						hacerSecundario, dblRect, errores);
				if (puntos.size() <= 2)
					break calculo;
				// Repeats passes until one adds no points, with a cap of 70 passes.
				int numIt = 0; // para evitar bucles infinitos
				int oldNumPoints = puntos.size() + 1;
				while (oldNumPoints != puntos.size() && numIt < 70) {
					oldNumPoints = puntos.size();
					// Walking from size-3 down keeps inserts behind the indices still to visit.
					// index+1 is passed as the existing middle, so each call only retries the two
					// halves.
					for (int index = puntos.size() - 3; index >= 0; index--) {
						subdividirTramo(defCurv, hacerSecundario,
								estados, puntos, index, acumWidth, acumHeight,
								(Point) puntos.get(index),
								(Point) puntos.get(index + 1),
								(Point) puntos.get(index + 2),
								true, dblRect, origen, errores);
					}
					numIt++;
				}
				if (numIt == 70) {
					Log.logFlagged("warning calculoSubdivision maxNumIt: "
							+ defCurv.toString() + " "
							+ defCurv.getSettings().toString(), true);
					// At the cap, it also reports the last index whose phase differs from state 0.
					int estal = ((SimState) estados.get(0)).phase;
					String mensCC = null;
					for (int index = puntos.size() - 1; mensCC == null
							&& index >= 0; index--) {
						if (estal != ((SimState) estados.get(index)).phase) {
							mensCC = "   distintos casos: "
									+ ThermoLabels.pointPrefix + "0"
									+ LanguageStrings.parenthesize(String.valueOf(estal))
									+ ", " + ThermoLabels.pointPrefix + index
									+ LanguageStrings.parenthesize(String
											.valueOf(((SimState) estados.get(index)).phase))
									+ ", " + ThermoLabels.pointPrefix + (puntos.size() - 1)
									+ LanguageStrings.parenthesize(String
											.valueOf(((SimState) 
												estados.get(puntos.size() - 1)).phase));
						}
					}
					if (mensCC != null)
						Log.logFlagged(mensCC, false);
				}
			} catch (Exception ex) {
				// Errors are logged and the arrow is still built from whatever points exist.
				Log.errorWithDepth(ex.getMessage(), 5, false);
				ex.printStackTrace();
			}
		}
		// The arrow orientation uses the view locations of both ends; e4 gets the triangle's
		// centroid.
		double angle = drawArrowHead(e3, puntos, defCurv.getStart().getView()
				.getLocProps(), defCurv.getEnd().getView().getLocProps());
		if (!Double.isNaN(angle)) {
			e4.setLocation((int) e3.getCentroX(), (int) e3
					.getCentroY());
		}
		return angle;
	}

	/**
	 * Seeds the endpoint states and pixels when the lists are empty. It then makes up to two
	 * single subdivisions while there are fewer than 4 points.
	 */
	private static void refineSubdivision(Connection defCurv,
			ArrayList estados, ArrayList puntos, final boolean hacerSecundario,
			Rectangle dblRect, ValueHolder errores) {
		AxisHost origen = defCurv.getDescriptor().getStyle();
		// se definen los extremos si no estan
		if (estados.isEmpty()) {
			SimState estado = defCurv.getStart()
					.getProps2();
			estados.add(estado);
			puntos.add(PlotUtils.toPixelPoint(origen, estado));
			SimState copia1 = defCurv
					.getEnd().getProps2();
			estados.add(copia1);
			puntos.add(PlotUtils.toPixelPoint(origen, copia1));
		}

		for (int times = 0; times < 2; times++) {
			if (puntos.size() >= 4)
				break;
			Point p0 = (Point) puntos.get(0);
			Point p1 = (Point) puntos.get(1);
			final int indc;
			// With three points whose middle is nearer the first, the second segment is used when
			// segmentOverlapsBox is true for it.
			if (puntos.size() == 3
					&& p1.distanceTo((Point) puntos.get(0)) < p1
							.distanceTo((Point) puntos.get(2)))
			{
				Point p2 = (Point) puntos.get(2);
				if (segmentOverlapsBox(p1.x, p1.y,
						p2.x, p2.y, 0, origen.getWidth(), 0,
						origen.getHeight())) {
					p0 = p1;
					p1 = p2;
					indc = 1;
				} else {
					p0 = (Point) puntos.get(0);
					p1 = (Point) puntos.get(1);
					indc = 0;
				}
			} else
				indc = 0;
			// Copies keep the list's own Point objects out of the recursion.
			Point pF0 = new Point(p0);
			Point pF1 = new Point(p1);
			subdividirTramo(defCurv, hacerSecundario,
				estados, puntos,
				indc, origen.getWidth(), origen.getHeight(),
				pF0, null, pF1,
				false, dblRect, origen, errores);
		}
	}

	// elige un objeto segun el valor frente a la tolerancia de las unidades
	public static Object leerExtSUTIL(
				double val, SteamState uds,
				Object oL,
				Object oN,
				Object oM, Object oMenosM) {
			// A NaN gives oL. Values above the tolerance from uds.calcSubstate give oM, values
			// below its negative give oMenosM, and others give oN. With a tolerance of 0.01, 0.02
			// gives oM and -0.005 gives oN.
			if (Double.isNaN(val)) {
				return oL;
			}
			Object o = oN;
			final double extSUTIL = uds.calcSubstate(1, 153, false, 1);
			if (val > extSUTIL) {
				o = oM;
			} else if (val < -extSUTIL) {
				o = oMenosM;
			}
			return o;
		}
	
	/**
	 * Returns 0 to 3 for calculoSubdivisionCurva; 0 is also returned for a missing host or an area
	 * of 1 px or less.
	 */
	private static int calculoInicializCaso(Connection defCurv,
			ArrayList estados, ArrayList puntos, final int tipoGraf) {
		AxisHost origen = defCurv.getDescriptor().getStyle();
		if (origen == null)
			return 0;
		if (origen.getWidth() <= 1 || origen.getHeight() <= 1)
			return 0;
		// Stage type 11 without the third category is never drawn.
		if ((defCurv.getParams().getStageType()
				== 11) && !defCurv.getSettings().isThirdCategory())
		{
			return 0;
		}
		final int casoES;
		// Fewer than 2 states, or ends that no longer match the connection's states, force a
		// rebuild.
		if (estados.size() < 2) {
			casoES = 3;
		} else {
			SimState e0 = (SimState) estados.get(0);
			SimState e1 = (SimState) estados.get(estados.size() - 1);
			if (!e0.sameAs(defCurv.getStart().getProps2())
					|| !e1.sameAs(defCurv.getEnd().getProps2())) {
				casoES = 3;
			} else {
				// A changed chart type needs reprojection.
				if (tipoGraf != origen.getTipoGraf()) {
					casoES = 2;
				} else {
					Point p0 = PlotUtils.toPixelPoint(origen, e0);
					Point p1 = PlotUtils.toPixelPoint(origen, e1);
					// Both stored ends are already near their pixels, so nothing changes.
					if (((Point) puntos.get(0)).isNear(p0)
							&& ((Point) puntos
									.get(puntos.size() - 1)).isNear(p1)) {
						return 0;
					}
					final float difX0 = ((Point) puntos.get(0)).x - p0.x;
					final float difY0 = ((Point) puntos.get(0)).y - p0.y;
					final float difX1 = ((Point) puntos
							.get(puntos.size() - 1)).x
							- p1.x;
					final float difY1 = ((Point) puntos
							.get(puntos.size() - 1)).y
							- p1.y;
					// Exact float equality: both ends off by (3,-2) gives 1, so the points are
					// shifted.
					if (difX0 == difX1 && difY0 == difY1) {
						// ambos extremos se desplazan igual
						casoES = 1;
					} else {
						casoES = 2;
					}
				}
			}
		}
		return casoES;
	}

	/**
	 * Pairs a curve type with chart types; any other combination is false.
	 */
	static boolean isGraphTypeCompatible(final int tipoCurva, final int tipoGraf) {
		switch (tipoCurva) {
		case 3:
			return tipoGraf == 1014
					|| tipoGraf == 1024
					|| tipoGraf == 1034
					|| tipoGraf == 1045;
		case 9:
			return true;
		case 11:
			return tipoGraf != 1012;
		case 5:
		case 21:
			return tipoGraf == 1012
					|| tipoGraf == 1023
					|| tipoGraf == 1024
					|| tipoGraf == 1025;
		case 6:
		case 7:
			return true;
		case 20:
			return tipoGraf == 1013
					|| tipoGraf == 1023
					|| tipoGraf == 1034
					|| tipoGraf == 1035;
		default:
			return false;
		}
	}

	public static boolean segmentOverlapsRect(final int x0, final int y0,
			final int x1, final int y1, Rectangle r) {
		// Passes r's edges in the box order left, right, top, bottom.
		return segmentOverlapsBox(x0, y0, x1, y1, r.left, r.right, r.top, r.bottom);
	}
	
	// cierto si el segmento queda entero a un lado del rectangulo
	private static boolean segmentOverlapsBox(final float x0, final float y0,
			final float x1, final float y1, final double l, final double r,
			final double t, final double b) {
		// True only when both ends are beyond the same side. A segment outside the box whose ends
		// lie beyond different sides returns false.
		if ((x0 < l && x1 < l) || (y0 < t && y1 < t) || (x0 > r && x1 > r)
				|| (y0 > b && y1 > b)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns NaN for fewer than 2 points. Otherwise it finds the first segment crossing the
	 * bisector of the first and last pixels, draws the triangle there and returns its angle in
	 * radians.
	 */
	private static double drawArrowHead(Polygon e3,
			ArrayList puntos, Point locIni, Point locFin) {
		final int size = puntos.size();
		if (size <= 1) {
			return Double.NaN;
		}
		int maxPosMedian = size - 1;
		// Ends farther apart in x use the vertical line at mid x; otherwise the horizontal line at
		// mid y.
		final boolean horizontal = Math.abs(locIni.x - locFin.x) > Math.abs(locIni.y
				- locFin.y);
		// se busca el tramo que cruza la mediatriz de los extremos
		Point p0MM = (Point) puntos.get(0);
		Point p1MM = (Point) puntos.get(maxPosMedian);
		double valAnc1 = (p0MM.x + p1MM.x) / 2;
		double valAnc2 = (p0MM.y + p1MM.y) / 2;
		// A product of 0 or less means p and the previous point lie on opposite sides of the line
		// or on it.
		for (int index = 1; index < size; index++) {
			Point p = (Point) puntos.get(index);
			boolean seIntersecta;
			if (horizontal) {
				// recta es vertical
				seIntersecta = (valAnc1 - p.x)
						* (valAnc1 - p0MM.x) <= 0;
			} else {
				// recta es horizontal
				seIntersecta = (valAnc2 - p.y)
						* (valAnc2 - p0MM.y) <= 0;
			}
			if (seIntersecta) {
				maxPosMedian = index;
				break;
			}
			p0MM = p;
		}
		// If no crossing is found, maxPosMedian stays at size-1 and the last segment is used.
		final Point p0 = (Point) puntos.get(maxPosMedian - 1);
		final Point p1 = (Point) puntos.get(maxPosMedian);
		double angl;
		// Negated because pixel y grows downward, so the angle counts counterclockwise on screen.
		if (p1.y == p0.y)
			if (p1.x > p0.x)
				angl = 0;
			else
				angl = Math.PI;
		else
			angl = -Math.atan2(p1.y - p0.y, p1.x - p0.x);
		// punto de corte del tramo con la mediatriz
		if (horizontal) {
			// Moves the anchor onto the segment where it meets the line.
			if (p1.x != p0.x)
				valAnc2 = (p1.y - p0.y) * (valAnc1 - p0.x)
						/ (p1.x - p0.x) + p0.y;
		} else {
			if (p1.y != p0.y)
				valAnc1 = p0.x + (p1.x - p0.x) * (valAnc2 - p0.y)
						/ (p1.y - p0.y);
		}
		final double ang1 = angl + 2 * Math.PI / 3;
		final double ang2 = angl + 4 * Math.PI / 3;
		float[] valX2 = new float[3];
		float[] valY2 = new float[3];
		// The tip is labelOffset along the angle, and the two back corners are pointRadius away at
		// +120 and +240 degrees. Adding 0.5 rounds when the value is truncated to pixels.
		valX2[0] = (float) (RoutePainter.labelOffset * Math.cos(angl) + valAnc1 + 0.5);
		valY2[0] = (float) (valAnc2 - RoutePainter.labelOffset * Math.sin(angl) + 0.5);
		valX2[1] = (float) (RoutePainter.pointRadius * Math.cos(ang1) + valAnc1 + 0.5);
		valY2[1] = (float) (valAnc2 - RoutePainter.pointRadius * Math.sin(ang1) + 0.5);
		valX2[2] = (float) (valAnc1 + RoutePainter.pointRadius * Math.cos(ang2) + 0.5);
		valY2[2] = (float) (valAnc2 - RoutePainter.pointRadius * Math.sin(ang2) + 0.5);
		e3.setPoints(valX2, valY2);
		return angl;
	}

	/**
	 * A mutable double shared across calls; subdividirTramo keeps the last failing midpoint value
	 * in it.
	 */
	interface ValueHolder {
		void setValue(double value);
		double getValue();
	}

}
