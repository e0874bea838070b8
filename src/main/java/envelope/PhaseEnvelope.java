/*
 * Builds, caches and queries eight tables of fluid state points, each with six rows (P, T, D, H,
 * S, U) and N columns, traced along the dome, two constant-pressure lines, two
 * constant-temperature lines and two critical lines of a phase envelope. updateEnvelope first
 * looks the model's getPointId up in a static cache shared by all instances. On a miss it runs
 * computeDomain, computePressureLimits, computeTemperatureLimits and computeCriticalT in that
 * order, because the later builders read the earlier tables through interpolate. When tracing is
 * on, checkInversions then flags columns that are not monotone, and the new tables are appended to
 * the cache. interpolate binary-searches one column and returns a Range holding every column's
 * bounds over the bracketing pair of rows, and combinedBounds and locateRegion merge or compare
 * such Ranges across tables.
 */
package envelope;

import java.util.ArrayList;

import app.strings.LanguageStrings;
import engine.SimState;
import app.formula.FormulaCatalog;
import numeric.SolveArgs;
import app.formula.RootFinder;
import app.formula.SymbolLabels;
import app.util.DoubleFormat;
import app.util.Log;

/**
 * Envolvente de fase. Guarda ocho matrices 6 x N con columnas P, T, D, H, S
 * y U: domo (domainData y domainAux), lineas de presion minima y maxima
 * (pMinPoints y pMaxPoints), lineas de temperatura minima (tMinBranch0 y
 * tMinBranch1) y lineas criticas (critTPoints1 y critTPoints2). Las matrices
 * se guardan en una cache estatica por codigo de estado del fluido.
 */
public class PhaseEnvelope {

    //cache compartida entre todas las instancias
    private static final int[] cacheKeys = new int[100];
    /**
     * Parallel lists: index i of cachedA to cachedH holds domainData, domainAux, tMinBranch0,
     * tMinBranch1, pMinPoints, pMaxPoints, critTPoints1 and critTPoints2 for the id stored in
     * cacheKeys[i], and all eight grow together in updateEnvelope.
     */
    private static final ArrayList cachedA = new ArrayList();
    private static final ArrayList cachedB = new ArrayList();
    private static final ArrayList cachedC = new ArrayList();
    private static final ArrayList cachedD = new ArrayList();
    private static final ArrayList cachedE = new ArrayList();
    private static final ArrayList cachedF = new ArrayList();
    private static final ArrayList cachedG = new ArrayList();
    private static final ArrayList cachedH = new ArrayList();

    //ocho matrices 6 x N, una por linea de la envolvente
    private double[][] domainData = null;
    /**
     * Each table stays null until its compute method assigns it, and interpolate answers null for
     * a null table, so a builder that returns early leaves later queries on that table empty.
     */
    private double[][] domainAux = null;
    private double[][] tMinBranch0 = null;
    private double[][] tMinBranch1 = null;
    private double[][] pMinPoints = null;
    private double[][] pMaxPoints = null;
    private double[][] critTPoints1 = null;
    private double[][] critTPoints2 = null;
    //una bandera de columna no monotona por cada matriz y cada uno de los
    //seis indices de columna
    private boolean[] invalidA = new boolean[6];
    /**
     * The flag arrays follow the order that checkInversions uses: domainData, domainAux,
     * tMinBranch0, tMinBranch1, pMinPoints, pMaxPoints, critTPoints1, critTPoints2, and isInvalid
     * maps matrix ids onto them. A true entry makes interpolate refuse to search that column.
     */
    private boolean[] invalidB = new boolean[6];
    private boolean[] invalidC = new boolean[6];
    private boolean[] invalidD = new boolean[6];
    private boolean[] invalidE = new boolean[6];
    private boolean[] invalidF = new boolean[6];
    private boolean[] invalidG = new boolean[6];
    private boolean[] invalidH = new boolean[6];
    /**
     * Fluid model that supplies every property evaluation and also the id used as the cache key.
     */
    private FluidProperties model;

    /**
     * Only stores the model; the tables are built or loaded later by updateEnvelope.
     */
    public PhaseEnvelope(FluidProperties fluid) {
        model = fluid;
    }

    //traduccion de un codigo de propiedad al indice de columna en las
    //matrices de las lineas de la envolvente; -1 si no aplica
    private static int indexOfProperty(int code) {
        // Codes 101, 102, 108, 104, 105 and 109 map to columns P, T, D, H, S and U. Code 108 (D)
        // goes to column 2 even though it is numerically larger than 104 and 105, and propertyCode
        // is the exact inverse.
        switch (code) {
            case 101: return 0;
            case 102: return 1;
            case 104: return 3;
            case 105: return 4;
            case 108: return 2;
            case 109: return 5;
            default: return -1;
        }
    }

    //traduce un id de matriz de la envolvente a su referencia; null si no existe
    private double[][] matrixFor(int matrixId) {
        // Ids 1 to 8 do not follow the field order: ids 3 and 4 are the pressure lines and ids 5
        // and 6 are the temperature lines. isInvalid and combinedBounds use the same numbering.
        switch (matrixId) {
            case 1: return domainData;
            case 2: return domainAux;
            case 3: return pMinPoints;
            case 4: return pMaxPoints;
            case 5: return tMinBranch0;
            case 6: return tMinBranch1;
            case 7: return critTPoints1;
            case 8: return critTPoints2;
            default: return null;
        }
    }

    //traduccion inversa: la propiedad que corresponde a una columna indexada
    private static int propertyCode(int index) {
        // Used only to label the columns in the messages that checkInversions prints.
        switch (index) {
            case 0: return 101;
            case 1: return 102;
            case 2: return 108;
            case 3: return 104;
            case 4: return 105;
            case 5: return 109;
            default: return -1;
        }
    }

    //ptos critT: linea a la temperatura de 'ref' con densidad variable entre
    //los limites de pMaxPoints y pMinPoints (critTPoints1); ptos critD: linea
    //a la densidad de 'ref' con temperatura variable (critTPoints2)
    private void computeCriticalT(SimState ref, SimState estMin, SimState estMax) {
        //0:P, 1:T, 2:D, 3:H, 4:S, 5:U
        double[][] raw = new double[6][100];
        double t = ref.temperature;
        //fuera del intervalo de temperaturas no se calculan lineas criticas
        if (t < estMin.temperature || t > estMax.temperature) {
            // Both lines are cleared, so interpolate on ids 7 and 8 returns null until a later
            // rebuild.
            critTPoints1 = null;
            critTPoints2 = null;
            return;
        }
        // Reads pMaxPoints (id 4) by temperature, so computePressureLimits must already have run.
        // The upper end of the density sweep is the larger density of the two pMaxPoints rows that
        // bracket t.
        Range band = interpolate(4, 102, t);
        if (band != null) {
            double maxDensity = band.maxDensity;
            // The lower end of the sweep is the smaller density of the pMinPoints rows (id 3) that
            // bracket the same temperature.
            band = interpolate(3, 102, ref.temperature);
            if (band != null) {
                double temperature;
                double pressure;
                int insertAt = 0;
                double density;
                double dTemp;
                double minDensity;
                int j;
                minDensity = band.minDensity;
                //paso logaritmico de densidad
                dTemp = (Math.log(maxDensity / minDensity)) / 99.0;
                density = Math.log(minDensity);
                for (j = 99; j >= 0; j--) {
                    // Here temperature holds the density of this step, not a temperature; it is
                    // stored in column 2 (D), and the loop runs from the highest density down.
                    temperature = Math.exp(j * dTemp + density);
                    // The result goes into column 0 (P). The flag false is passed for every point
                    // of this line, unlike critTPoints2, which switches it by temperature.
                    pressure = model.computeDensity(ref.temperature, temperature, false);
                    // A point that is not finite is skipped without advancing insertAt, so the
                    // line can end up with fewer than 100 rows.
                    if (RootFinder.isNotFinite(pressure)) {
                        if (FluidProperties.traceEnabled) {
                            Log.log(model + " fallo limCritT, d: " + temperature);
                        }
                        continue;
                    }
                    raw[1][insertAt] = ref.temperature;
                    raw[0][insertAt] = pressure;
                    raw[2][insertAt] = temperature;
                    raw[3][insertAt] = model.computeSpecificEnthalpy(raw[1][insertAt], temperature, pressure, true, false);
                    raw[4][insertAt] = model.computeEnthalpy(ref.temperature, temperature, true);
                    // Column 5 is derived from the P, D and H already stored in this row, so those
                    // three must be filled before it.
                    raw[5][insertAt] = model.computeInternalResidual(raw[0][insertAt], raw[2][insertAt], raw[3][insertAt]);
                    insertAt++;
                }
                //copia en una matriz de tamanio exacto
                critTPoints1 = new double[6][insertAt];
                for (j = 0; j < insertAt; j++) {
                    critTPoints1[0][j] = raw[0][j];
                    critTPoints1[1][j] = raw[1][j];
                    critTPoints1[2][j] = raw[2][j];
                    critTPoints1[3][j] = raw[3][j];
                    critTPoints1[4][j] = raw[4][j];
                    critTPoints1[5][j] = raw[5][j];
                }
                //limCritD: por temperatura a densidad constante
                double minTemp;
                double maxTemp;
                // ref.density is looked up in column 2
                // (code 108).
                band = interpolate(4, 108, ref.density);
                //si pMaxPoints no tiene valor en la densidad de ref, se usa estMax
                maxTemp = (band != null) ? band.maxTemperature
                        : estMax.temperature;
                band = interpolate(3, 108, ref.density);
                //si pMinPoints no tiene valor en la densidad de ref, se usa estMin
                minTemp = (band != null) ? band.minTemperature
                        : estMin.temperature;
                //paso de temperatura
                double tStep = (maxTemp - minTemp) / 99.0;
                // For example, minTemp 300 and maxTemp 399 give tStep = 1, so the loop visits T =
                // 399 down to 300 in steps of 1.
                insertAt = 0;
                for (j = 99; j >= 0; j--) {
                    temperature = j * tStep + minTemp;
                    // The third argument is true for temperatures at or below the reference
                    // temperature and false above it.
                    pressure = model.computeDensity(temperature, ref.density, temperature <= ref.temperature);
                    if (RootFinder.isNotFinite(pressure)) {
                        if (FluidProperties.traceEnabled) {
                            Log.log(model + " fallo limCritD, t: " + temperature);
                        }
                        continue;
                    }
                    raw[1][insertAt] = temperature;
                    raw[0][insertAt] = pressure;
                    raw[2][insertAt] = ref.density;
                    raw[3][insertAt] = model.computeSpecificEnthalpy(temperature, raw[2][insertAt], pressure, false, false);
                    raw[4][insertAt] = model.computeEnthalpy(temperature, ref.density, true);
                    raw[5][insertAt] = model.computeInternalResidual(raw[0][insertAt], raw[2][insertAt], raw[3][insertAt]);
                    insertAt++;
                }
                //copia en una matriz de tamanio exacto
                critTPoints2 = new double[6][insertAt];
                for (j = 0; j < insertAt; j++) {
                    critTPoints2[0][j] = raw[0][j];
                    critTPoints2[1][j] = raw[1][j];
                    critTPoints2[2][j] = raw[2][j];
                    critTPoints2[3][j] = raw[3][j];
                    critTPoints2[4][j] = raw[4][j];
                    critTPoints2[5][j] = raw[5][j];
                }
                return;
            } else {
                // In this branch and the one below, critTPoints1 and critTPoints2 keep whatever
                // they held before; only a trace message is written.
                if (FluidProperties.traceEnabled) {
                    Log.log(model + " INFO iniciando ptosCritT [auxDmin]");
                }
                return;
            }
        } else {
            if (FluidProperties.traceEnabled) {
                Log.log(model + " INFO iniciando ptosCritT [auxDmax]");
            }
            return;
        }
    }

    //ptos domo: recorre 500 temperaturas desde la de 'ref' hasta la de
    //'estMin' y arma domainAux y domainData
    private void computeDomain(SimState ref, SimState estMin, SimState estMax) {
        double density;
        double tDomo;
        //0:P, 1:T, 2:D, 3:H, 4:S, 5:U
        double[] a = new double[1];
        // raw collects domainData rows and rawAux collects domainAux rows. Both share insertAt, so
        // the two tables always have the same length and row i of each belongs to the same
        // temperature.
        double[][] raw = new double[6][500];
        double[][] rawAux = new double[6][500];
        //paso de temperatura decreciente
        double dTemp = (ref.temperature - estMin.temperature) / 499.0;
        boolean failed;
        int insertAt = 0;
        for (int j = 0; j < 500; j++) {
            tDomo = ref.temperature - j * dTemp;
            // The value from computeSatPressure is stored in column 0 (P) of both tables and is
            // passed as the first SolveArgs value.
            density = model.computeSatPressure(tDomo);
            double inicial;
            // Strictly between the estMax and estMin temperatures the point is found with
            // solveBracketed. At or beyond either limit, computeSatDensity supplies it directly.
            if (!(tDomo >= estMax.temperature) && !(tDomo <= estMin.temperature)) {
                if (insertAt > 1) {
                    //extrapola desde los dos ultimos puntos insertados
                    int r = insertAt - 1;
                    inicial = 1.0 / RootFinder.interpolateLog(rawAux[1][r], 1.0 / rawAux[2][r], rawAux[1][r - 1], 1.0 / rawAux[2][r - 1], true, true, tDomo - (3.0 * dTemp));
                } else {
                    inicial = ref.density;
                }
                // A true result is treated as failure, and the solution is read from a[0]. The
                // bracket runs from the previous rawAux density (estMin.density for the first
                // point) to RootFinder.minOf of ref.density and the start value.
                failed = RootFinder.solveBracketed(model, 200, a, ref.density, true, new SolveArgs(density, tDomo, 0.0, 0.0), (insertAt > 0) ? rawAux[2][insertAt - 1] : estMin.density, RootFinder.minOf(ref.density, inicial));
            } else {
                inicial = model.computeSatDensity(tDomo);
                a[0] = inicial;
                failed = RootFinder.isNotFinite(inicial);
            }
            //si falla la busqueda acotada se intenta el calculo directo
            if (failed || RootFinder.isNotFinite(a[0])) {
                // The fallback reuses the same temperature, pressure value and start value. Only
                // if it also gives a non-finite result is the temperature dropped.
                a[0] = model.solveSpanDensity(tDomo, density, inicial);
                failed = RootFinder.isNotFinite(a[0]);
            }
            if (failed || RootFinder.isNotFinite(a[0])) {
                if (FluidProperties.traceEnabled) {
                    Log.log(model + " fallo limDomo, t:" + tDomo);
                }
                continue;
            }
            double volume = a[0];
            // The solved density (volume) becomes rawAux column 2, while computeBoundaryDensity at
            // the same temperature becomes domainData column 2.
            double domeVolume = model.computeBoundaryDensity(tDomo);
            //inserta en los buffers intermedios
            rawAux[0][insertAt] = density;
            rawAux[1][insertAt] = tDomo;
            rawAux[2][insertAt] = volume;
            rawAux[3][insertAt] = model.computeSpecificEnthalpy(tDomo, volume, density, false, false);
            rawAux[4][insertAt] = model.computeEnthalpy(tDomo, volume, true);
            rawAux[5][insertAt] = model.computeInternalResidual(rawAux[0][insertAt], rawAux[2][insertAt], rawAux[3][insertAt]);
            raw[0][insertAt] = density;
            raw[1][insertAt] = tDomo;
            raw[2][insertAt] = domeVolume;
            // domainData H and S come from residual functions that combine both densities with the
            // rawAux values of the same row, so rawAux must be filled first.
            raw[3][insertAt] = model.computeDensityResidual(tDomo, domeVolume, volume, rawAux[3][insertAt]);
            raw[4][insertAt] = model.computeEnthalpyResidual(tDomo, domeVolume, volume, rawAux[4][insertAt]);
            raw[5][insertAt] = model.computeInternalResidual(raw[0][insertAt], raw[2][insertAt], raw[3][insertAt]);
            insertAt++;
        }

        //copia en matrices de tamanio exacto
        domainData = new double[6][insertAt];
        domainAux = new double[6][insertAt];
        for (int j = 0; j < insertAt; j++) {
            domainData[0][j] = raw[0][j];
            domainAux[0][j] = rawAux[0][j];
            domainData[1][j] = raw[1][j];
            domainAux[1][j] = rawAux[1][j];
            domainData[2][j] = raw[2][j];
            domainAux[2][j] = rawAux[2][j];
            domainData[3][j] = raw[3][j];
            domainAux[3][j] = rawAux[3][j];
            domainData[4][j] = raw[4][j];
            domainAux[4][j] = rawAux[4][j];
            domainData[5][j] = raw[5][j];
            domainAux[5][j] = rawAux[5][j];
        }

        return;
    }

    //ptos Pmin y Pmax: lineas a presion constante (la de 'estMin' y la de
    //'estMax') con 100 temperaturas; llenan pMinPoints y pMaxPoints
    private void computePressureLimits(SimState ref, SimState estMin, SimState estMax, SimState estDomo, SimState auxDs) {
        double density;
        double temperature;
        double tempC;
        double ds;
        double guess;
        double dL;
        double dV;
        double[] a = new double[1];
        double[][] raw = new double[6][100];
        //temperatura de saturacion a la presion minima
        temperature = model.computeTempFromPressure(estMin.pressure);
        if (RootFinder.isNotFinite(temperature)) {
            if (FluidProperties.traceEnabled) {
                // Returning here leaves both pMinPoints and pMaxPoints unchanged.
                Log.errorFlagged(toString() + " ERROR iniciando ptosPmin [Htsat_p(estMin.p)]", false);
            }
            return;
        }
        ds = model.computeBoundaryDensity(temperature);
        density = model.computeSatDensity(temperature);
        if (RootFinder.isNotFinite(density)) {
            density = auxDs.density * 0.01;
        }
        // dV bounds the first solve. It is 100 times the saturation density when that temperature
        // lies below estMin.temperature; otherwise it is solved at estMin's pressure and
        // temperature, falling back to estDomo.density * 100 on failure.
        if (temperature < estMin.temperature) {
            dV = density * 100.0;
        } else {
            if (RootFinder.solveBracketed(model, 201, a, ref.density, true, new SolveArgs(estMin.pressure, estMin.temperature, 0.0, 0.0), ds, estDomo.density * 100.0)) {
                if (FluidProperties.traceEnabled) {
                    Log.log(model + " INFO iniciando ptosPmin [Dpmintmin]");
                }
                a[0] = estDomo.density * 100.0;
            }
            dV = a[0];
        }
        //paso de temperatura, hasta 5 grados por encima de estMax
        double dTemp = (estMax.temperature + 5.0 - estMin.temperature) / 99.0;
        //puntos insertados por encima de la temperatura de saturacion
        int con = 0;
        int k = 0;
        int insertAt = 0;
        while (k < 100) {
            tempC = k * dTemp + estMin.temperature;
            if (tempC < temperature) {
                if (insertAt < 2) {
                    guess = ds;
                } else {
                    // The guess extrapolates 1/density against temperature from the last two rows,
                    // aimed three steps ahead.
                    guess = 1.0 / RootFinder.interpolateLog(raw[1][insertAt - 1], 1.0 / raw[2][insertAt - 1], raw[1][insertAt - 2], 1.0 / raw[2][insertAt - 2], false, false, tempC + 3.0 * dTemp);
                }
            } else {
                if ((insertAt < 2) || (con < 2)) {
                    guess = auxDs.density * 0.01;
                } else {
                    guess = 1.0 / RootFinder.interpolateLog(raw[1][insertAt - 1], 1.0 / raw[2][insertAt - 1], raw[1][insertAt - 2], 1.0 / raw[2][insertAt - 2], false, false, tempC + 3.0 * dTemp);
                }
            }
            // The second bound is dV for the first row and the previous row's density afterwards,
            // so each solve is anchored to its neighbour.
            dL = (insertAt < 1) ? dV : raw[2][insertAt - 1];
            // On failure k is advanced before continue; because this is a while loop, skipping the
            // increment would retry the same temperature forever.
            if (RootFinder.solveBracketed(model, 201, a, ref.density, true, new SolveArgs(estMin.pressure, tempC, 0.0, 0.0), guess, dL)
                    || RootFinder.isNotFinite(a[0])) {
                if (FluidProperties.traceEnabled) {
                    Log.log(model + " fallo limMinP, t:" + tempC);
                }
                k++;
                continue;
            }
            raw[1][insertAt] = tempC;
            raw[0][insertAt] = estMin.pressure;
            raw[2][insertAt] = a[0];
            raw[3][insertAt] = model.computeSpecificEnthalpy(tempC, a[0], estMin.pressure, true, true);
            raw[4][insertAt] = model.computeEnthalpy(tempC, a[0], true);
            raw[5][insertAt] = model.computeInternalResidual(raw[0][insertAt], raw[2][insertAt], raw[3][insertAt]);
            insertAt++;
            if (tempC > temperature) {
                con++;
            }
            k++;
        }
        pMinPoints = new double[6][insertAt];
        for (k = 0; k < insertAt; k++) {
            pMinPoints[0][k] = raw[0][k];
            pMinPoints[1][k] = raw[1][k];
            pMinPoints[2][k] = raw[2][k];
            pMinPoints[3][k] = raw[3][k];
            pMinPoints[4][k] = raw[4][k];
            pMinPoints[5][k] = raw[5][k];
        }
        //ptos Pmax: presion de estMax
        boolean debug = false;
        // If estMax.pressure is below ref.pressure, the Pmax setup mirrors Pmin with the
        // saturation temperature at estMax.pressure, and debug enables the density cap below.
        // Otherwise temperature is ref.temperature and the start density is solved at estMax's
        // pressure.
        if (estMax.pressure < ref.pressure) {
            debug = true;
            temperature = model.computeTempFromPressure(estMax.pressure);
            if (RootFinder.isNotFinite(temperature)) {
                if (FluidProperties.traceEnabled) {
                    Log.errorFlagged(toString() + " ERROR iniciando ptosPmax [Htsat_p(estMax.p)]", false);
                }
                // Returning here leaves pMaxPoints unchanged, although pMinPoints has already been
                // replaced.
                return;
            }
            ds = model.computeBoundaryDensity(temperature);
            dV = model.computeSatDensity(temperature);
            if (RootFinder.isNotFinite(dV)) {
                if (FluidProperties.traceEnabled) {
                    Log.errorFlagged(toString() + " ERROR iniciando ptosPmax [Hdg_PVTdomo(auxTsat)]", false);
                }
                dV = ref.density;
            }
        } else {
            temperature = ref.temperature;
            if (!RootFinder.solveBracketed(model, 201, a, ref.density, true, new SolveArgs(estMax.pressure, temperature, 0.0, 0.0), ref.density, estDomo.density * 100.0)) {
                ds = a[0];
                dV = ds;
            } else {
                if (FluidProperties.traceEnabled) {
                    Log.log(model + " INFO iniciando ptosPmax [auxDf]");
                }
                ds = ref.density;
                // dV = -1 is only read under debug, which this branch never sets, so it has no
                // effect on the sweep.
                dV = -1.0;
            }
        }
        // This solve gives the density at estMax.pressure and estMin.temperature, which bounds the
        // first Pmax point; estDomo.density * 100 is used when it fails.
        if (RootFinder.solveBracketed(model, 201, a, ref.density, true, new SolveArgs(estMax.pressure, estMin.temperature, 0.0, 0.0), ds, estDomo.density * 100.0)) {
            if (FluidProperties.traceEnabled) {
                Log.log(model + " INFO iniciando ptosPmin [Dpmintmin]");
            }
            a[0] = estDomo.density * 100.0;
        }
        //densidad a la temperatura minima
        density = a[0];
        //paso de temperatura
        dTemp = (estMax.temperature + 5.0 - estMin.temperature) / 99.0;
        insertAt = 0;
        for (k = 0; k < 100; k++) {
            tempC = k * dTemp + estMin.temperature;
            // Below the saturation temperature, the guess is the boundary density for the first
            // two rows and is then extrapolated directly in density. Above it, the guess is
            // ref.density * 0.1 and is then extrapolated in 1/density.
            if (tempC < temperature) {
                if (insertAt < 2) {
                    ds = model.computeBoundaryDensity(tempC);
                } else {
                    ds = RootFinder.interpolateLog(raw[1][insertAt - 1], raw[2][insertAt - 1], raw[1][insertAt - 2], raw[2][insertAt - 2], false, false, tempC + dTemp * 3.0);
                }
            } else {
                if (insertAt < 2) {
                    ds = ref.density * 0.1;
                } else {
                    ds = 1.0 / RootFinder.interpolateLog(raw[1][insertAt - 1], 1.0 / raw[2][insertAt - 1], raw[1][insertAt - 2], 1.0 / raw[2][insertAt - 2], false, false, tempC + dTemp * 3.0);
                }
                // Only under debug, a guess above ref.density is replaced by 90% of dV.
                if (debug && (ds > ref.density)) {
                    ds = dV * 0.9;
                }
            }
            boolean failed1 = RootFinder.solveBracketed(model, 201, a, ref.density, true, new SolveArgs(estMax.pressure, tempC, 0.0, 0.0), ds, (insertAt < 1) ? density : raw[2][insertAt - 1]);
            //si la busqueda acotada falla se refina desde la estimacion inicial
            if (failed1 || RootFinder.isNotFinite(a[0])) {
                a[0] = ds;
                failed1 = model.runSolverStep(201, a, new SolveArgs(estMax.pressure, tempC, 0.0, 0.0), 1);
            }
            if (failed1 || RootFinder.isNotFinite(a[0])) {
                if (FluidProperties.traceEnabled) {
                    Log.log(model + " fallo limMaxP, t:" + tempC);
                }
                continue;
            }
            raw[1][insertAt] = tempC;
            raw[0][insertAt] = estMax.pressure;
            raw[2][insertAt] = a[0];
            raw[3][insertAt] = model.computeSpecificEnthalpy(tempC, a[0], estMax.pressure, true, true);
            raw[4][insertAt] = model.computeEnthalpy(tempC, a[0], true);
            raw[5][insertAt] = model.computeInternalResidual(raw[0][insertAt], raw[2][insertAt], raw[3][insertAt]);
            insertAt++;
        }
        pMaxPoints = new double[6][insertAt];
        for (k = 0; k < insertAt; k++) {
            pMaxPoints[0][k] = raw[0][k];
            pMaxPoints[1][k] = raw[1][k];
            pMaxPoints[2][k] = raw[2][k];
            pMaxPoints[3][k] = raw[3][k];
            pMaxPoints[4][k] = raw[4][k];
            pMaxPoints[5][k] = raw[5][k];
        }
    }

    //ptos Tmin: lineas a la temperatura de 'estMin' y de 'estMax' con
    //densidad variable; llenan tMinBranch0 y tMinBranch1
    private void computeTemperatureLimits(SimState ref, SimState estMin, SimState estMax) {
        double density;
        double pressure;
        double cv;  //densidad maxima del domo
        double cp;  //densidad minima del domo
        double dL;
        double dV;
        SimState e;
        double[][] raw = new double[6][100];
        // Pass 0 builds tMinBranch0 at estMin.temperature and pass 1 builds tMinBranch1 at
        // estMax.temperature, both reusing the same raw buffer.
        for (int borde = 0; borde < 2; borde++) {
            e = (borde == 0) ? estMin : estMax;
            // Above the reference temperature, cp = 1 and cv = -1, so the test density < cv &&
            // density > cp is false for every positive density.
            if (e.temperature > ref.temperature) {
                cp = 1.0;
                cv = -1.0;
            } else {
                // Otherwise cv is the larger density of the domainData rows that bracket this
                // temperature, and cp is the smaller density of the matching domainAux rows, so
                // computeDomain must already have run.
                Range star = interpolate(1, 102, e.temperature);
                if (star != null) {
                    cv = star.maxDensity;
                } else {
                    if (FluidProperties.traceEnabled) {
                        Log.log(model + " INFO iniciando ptosTmin [auxDs]" + borde);
                    }
                    // The fallbacks widen the window slightly: boundary density +0.1% and
                    // saturation density -1%. If either is not finite, ±1e100 leaves that side of
                    // the window open.
                    cv = model.computeBoundaryDensity(e.temperature) * 1.001;
                    if (RootFinder.isNotFinite(cv)) {
                        if (FluidProperties.traceEnabled) {
                            Log.log(model + " INFO iniciando ptosTmin [auxDs_2]" + borde);
                        }
                        cv = 1.E+100;
                    }
                }
                star = interpolate(2, 102, e.temperature);
                if (star != null) {
                    cp = star.minDensity;
                } else {
                    if (FluidProperties.traceEnabled) {
                        Log.log(model + " INFO iniciando ptosTmin [auxDg]" + borde);
                    }
                    cp = model.computeSatDensity(e.temperature) * 0.99;
                    if (RootFinder.isNotFinite(cp)) {
                        if (FluidProperties.traceEnabled) {
                            Log.log(model + " INFO iniciando ptosTmin [auxDg_2]" + borde);
                        }
                        cp = -1.E+100;
                    }
                }
            }
            // The density sweep limits come from pMaxPoints and pMinPoints, as in
            // computeCriticalT. A missing bracket returns at once, so a failure in pass 0 also
            // leaves tMinBranch1 unchanged.
            Range star = interpolate(4, 102, e.temperature);
            if (star == null) {
                if (FluidProperties.traceEnabled) {
                    Log.log(model + " INFO iniciando ptosTmin [auxDmax]" + borde);
                }
                return;
            }
            double maxDensity = star.maxDensity;
            star = interpolate(3, 102, e.temperature);
            if (star == null) {
                if (FluidProperties.traceEnabled) {
                    Log.log(model + " INFO iniciando ptosTmin [auxDmin]" + borde);
                }
                return;
            }
            double minDensity = star.minDensity;
            //paso logaritmico de densidad
            dL = Math.log(maxDensity / minDensity) / 99;
            dV = Math.log(minDensity);
            int con = 0;
            for (int i = 99; i >= 0; i--) {
                density = Math.exp(i * dL + dV);
                //dentro del domo si la densidad cae entre sus limites
                pressure = model.computeDensity(e.temperature, density, density < cv && density > cp);
                if (RootFinder.isNotFinite(pressure)) {
                    if (FluidProperties.traceEnabled) {
                        Log.log(model + " fallo limCritT, d: " + density + ", " + borde);
                    }
                    continue;
                }
                raw[1][con] = e.temperature;
                raw[0][con] = pressure;
                raw[2][con] = density;
                raw[3][con] = model.computeSpecificEnthalpy(raw[1][con], density, pressure, true, false);
                raw[4][con] = model.computeEnthalpy(e.temperature, density, true);
                raw[5][con] = model.computeInternalResidual(raw[0][con], raw[2][con], raw[3][con]);
                con++;
            }
            double[][] m = new double[6][con];
            if (borde == 0) {
                tMinBranch0 = m;
            } else {
                tMinBranch1 = m;
            }
            for (int j = 0; j < con; j++) {
                m[0][j] = raw[0][j];
                m[1][j] = raw[1][j];
                m[2][j] = raw[2][j];
                m[3][j] = raw[3][j];
                m[4][j] = raw[4][j];
                m[5][j] = raw[5][j];
            }
        }
    }

    private boolean isInvalid(int matrixId, int index) {
        // Maps a matrix id to its flag array and returns the flag for one column. Callers must
        // pass an id from 1 to 8 and a column from 0 to 5; otherwise list stays null or the index
        // is out of range and an exception is thrown.
        boolean[] list = null;
        switch (matrixId) {
            case 1: list = invalidA; break;
            case 2: list = invalidB; break;
            case 3: list = invalidE; break;
            case 4: list = invalidF; break;
            case 5: list = invalidC; break;
            case 6: list = invalidD; break;
            case 7: list = invalidG; break;
            case 8: list = invalidH; break;
            default: list = null;
        }
        return list[index];
    }

    //verifica que las columnas de cada matriz sean monotonas y marca las que no
    private void checkInversions() {
        // Runs only when tracing is enabled. Otherwise every flag keeps its current value (false
        // in a new instance), so interpolate never rejects a column on this basis.
        if (!FluidProperties.traceEnabled) {
            return;
        }
        double[][] matrix = null;
        boolean increasing;
        int indice;
        boolean[] indicator = null;
        int i;
        int j;
        // counter is the column printed next to the offending one: T (1) for most tables, and D
        // (2) for the tMin branches and critTPoints1, whose T is constant.
        int counter = -1;
        boolean detected;
        for (indice = 0; indice < 8; indice++) {
            switch (indice) {
                case 0:
                    matrix = domainData;
                    indicator = invalidA;
                    counter = 1;
                    break;
                case 1:
                    matrix = domainAux;
                    indicator = invalidB;
                    counter = 1;
                    break;
                case 2:
                    matrix = tMinBranch0;
                    indicator = invalidC;
                    counter = 2;
                    break;
                case 3:
                    matrix = tMinBranch1;
                    indicator = invalidD;
                    counter = 2;
                    break;
                case 4:
                    matrix = pMinPoints;
                    indicator = invalidE;
                    counter = 1;
                    break;
                case 5:
                    matrix = pMaxPoints;
                    indicator = invalidF;
                    counter = 1;
                    break;
                case 6:
                    matrix = critTPoints1;
                    indicator = invalidG;
                    counter = 2;
                    break;
                case 7:
                    matrix = critTPoints2;
                    indicator = invalidH;
                    counter = 1;
                    break;
                default:
                    break;
            }
            boolean[] estadoMatriz = new boolean[6];
            // A null or empty matrix has no columns to check and is skipped.
            if (matrix == null || matrix[0].length == 0) {
                continue;
            }
            j = matrix[0].length;
            // A table shorter than its sweep (500 rows for the dome, 100 for the others) means
            // some points failed, and this is logged.
            if ((matrix == domainData) || (matrix == domainAux)) {
                if (j < 500) {
                    Log.log(model + "INFO ptos matriz" + indice + ": " + j);
                }
            } else if (j < 100) {
                Log.log(model + "INFO ptos matriz" + indice + ": " + j);
            }
            for (i = 0; i < 6; i++) {
                //columnas que no se verifican
                if (((matrix == domainAux) && (i == 3)) || ((matrix == tMinBranch0) && (i == 3)) || ((matrix == tMinBranch1) && (i == 3)) || ((matrix == critTPoints1) && (i == 3))
                        || ((matrix == domainAux) && (i == 4)) || ((matrix == domainAux) && (i == 5))) {
                    estadoMatriz[i] = true;
                    continue;
                }
                // The direction comes from comparing the first and last values, and every nonzero
                // step against it is reported. For example, the column 1, 3, 2, 4 counts as
                // increasing and the step from 3 to 2 is flagged, while a step between equal
                // values is not.
                increasing = matrix[i][j - 1] - matrix[i][0] >= 0;
                detected = false;
                for (int k = 1; k < j; k++) {
                    if ((increasing != ((matrix[i][k] - matrix[i][(k - 1)] > 0))) && (matrix[i][k] != matrix[i][(k - 1)])) {
                        String s1 = SymbolLabels.plainLabel(propertyCode(counter));
                        String s2 = SymbolLabels.plainLabel(propertyCode(i));
                        System.out.println(FormulaCatalog.labelFor(model.getPointId(), false) + ": Inversion " + s2 + " matriz" + indice + ", " + s1 + " " + matrix[counter][k - 1] + " " + s2 + " " + matrix[i][k - 1] + ", " + s1 + " " + matrix[counter][k] + " " + s2 + " " + matrix[i][k]);
                        detected = true;
                    }
                }
                estadoMatriz[i] = detected;
            }
            // The flags are written into the instance's own array, which is the array isInvalid
            // reads for this table.
            System.arraycopy(estadoMatriz, 0, indicator, 0, 6);
        }
        return;
    }

    //busca en la matriz el par de puntos vecinos cuyo valor de la propiedad
    //encierra currentValue y devuelve los limites de todas sus columnas
    protected Range interpolate(int matrixId, int targetPropertyCode, double currentValue) {
        double tempT;
        double val;
        double[][] m = matrixFor(matrixId);
        if (m == null) {
            return null;
        }
        // A bracketing pair needs at least two rows; null and single-row tables give null.
        if (m[0].length < 2) {
            return null;
        }
        // An unknown property code gives -1 here, which isInvalid cannot index.
        int withinLimit = indexOfProperty(targetPropertyCode);
        if (isInvalid(matrixId, withinLimit)) {
            return null;
        }
        double xVal = m[withinLimit][0];
        val = m[withinLimit][m[0].length - 1];
        // The direction is taken from the two end values. A value outside them, in either order,
        // gives null; both ends are inclusive.
        boolean isCreciente = xVal < val;
        if (isCreciente ? currentValue < xVal || currentValue > val : currentValue > xVal || currentValue < val) {
            return null;
        }
        //busqueda binaria
        int low = 0;
        int high = m[0].length - 1;
        double aF, aL;
        int k;
        if (isCreciente) {
            while (high - low > 1) {
                k = (low + high) / 2;
                if (m[withinLimit][k] < currentValue) {
                    low = k;
                } else {
                    high = k;
                }
            }
        } else {
            while (high - low > 1) {
                k = (low + high) / 2;
                if (m[withinLimit][k] < currentValue) {
                    high = k;
                } else {
                    low = k;
                }
            }
        }
        // The pair is accepted only if the value lies between its two entries, ends included. A
        // column that is not monotone can lead the search to a pair that fails this test.
        if (isCreciente ? !(m[withinLimit][low] > currentValue || currentValue > m[withinLimit][high]) : !(m[withinLimit][low] < currentValue || currentValue < m[withinLimit][high])) {
            Range bounds = new Range();
            // For each of the six columns, the smaller of the two row values goes to min and the
            // larger to max, whatever the row order.
            aF = m[0][low];
            aL = m[0][high];
            if (aF < aL) {
                bounds.minP = aF;
                bounds.maxP = aL;
            } else {
                bounds.minP = aL;
                bounds.maxP = aF;
            }
            aF = m[1][low];
            aL = m[1][high];
            if (aF < aL) {
                bounds.minTemperature = aF;
                bounds.maxTemperature = aL;
            } else {
                bounds.minTemperature = aL;
                bounds.maxTemperature = aF;
            }
            aF = m[2][low];
            aL = m[2][high];
            if (aF < aL) {
                bounds.minDensity = aF;
                bounds.maxDensity = aL;
            } else {
                bounds.minDensity = aL;
                bounds.maxDensity = aF;
            }
            aF = m[3][low];
            aL = m[3][high];
            if (aF < aL) {
                bounds.minH = aF;
                bounds.maxH = aL;
            } else {
                bounds.minH = aL;
                bounds.maxH = aF;
            }
            tempT = m[4][low];
            aL = m[4][high];
            if (tempT < aL) {
                bounds.minS = tempT;
                bounds.maxS = aL;
            } else {
                bounds.minS = aL;
                bounds.maxS = tempT;
            }
            tempT = m[5][low];
            aL = m[5][high];
            if (tempT < aL) {
                bounds.minU = tempT;
                bounds.maxU = aL;
            } else {
                bounds.minU = aL;
                bounds.maxU = tempT;
            }
            return bounds;
        }
        //solo se informa si los vecinos estan en orden inverso al de la columna
        if (isCreciente) {
            if (!(m[withinLimit][low] > m[withinLimit][high])) {
                return null;
            }
        } else {
            if (!(m[withinLimit][low] < m[withinLimit][high])) {
                return null;
            }
        }
        Log.errorFlagged(toString() + " ERROR isCreciente " + isCreciente + " val " + currentValue + "\tmin " + m[withinLimit][low] + "\tmax " + m[withinLimit][high], true);
        return null;
    }

    //une los rangos de las matrices que acotan valueA por debajo y por encima
    //de valueB; null si no se encuentran ambos
    protected Range combinedBounds(int propertyA, double valueA, int propertyB, double valueB) {
        Range satisfy = new Range();
        Range starA = new Range();
        Range starB = new Range();
        // Both slots start with NaN bounds. medianOf treats a NaN lower bound as an empty slot and
        // returns it so that it is filled first.
        starA.reset();
        starB.reset();
        boolean found = false;
        int endIndexA = -1;
        int endIndexB = -1;
        int matrixId = -1;
        Range current = null;
        // Tables are tried in the order 3, 4, 5, 6, 1, 2, 7, 8, and the loop stops after the first
        // table whose range contains valueB.
        for (int i = 0; i < 8 && !found; i++) {
            switch (i) {
                case 0:
                    matrixId = 3;
                    break;
                case 1:
                    matrixId = 4;
                    break;
                case 2:
                    matrixId = 5;
                    break;
                case 3:
                    matrixId = 6;
                    break;
                case 4:
                    matrixId = 1;
                    break;
                case 5:
                    matrixId = 2;
                    break;
                case 6:
                    matrixId = 7;
                    break;
                case 7:
                    matrixId = 8;
                    break;
                default:
                    break;
            }
            current = interpolate(matrixId, propertyA, valueA);
            // A range that contains valueB in propertyB fills both slots and ends the search.
            if (current != null && current.contains(propertyB, valueB)) {
                starA.copyFrom(current);
                starB.copyFrom(current);
                current = null;
                endIndexA = matrixId;
                endIndexB = endIndexA;
                found = true;
            }
            // A range that overlaps either kept range in propertyB is discarded. An empty NaN slot
            // never overlaps, because every comparison with NaN is false.
            if (current != null && (starA.overlaps(current, propertyB) || starB.overlaps(current, propertyB))) {
                current = null;
            }
            if (current != null) {
                // medianOf names the kept slot to replace; when it returns current itself or null,
                // both slots stay as they were.
                Range y = current.medianOf(propertyB, valueB, starA, starB);
                if (y == starA) {
                    starA.copyFrom(current);
                    endIndexA = matrixId;
                } else if (y == starB) {
                    starB.copyFrom(current);
                    endIndexB = matrixId;
                }
            }
        }
        // The result is null unless both slots were filled at least once.
        if (endIndexA < 0 || endIndexB < 0) {
            return null;
        }
        // The result spans both kept ranges; for example, pressures [1, 2] and [5, 6] give [1, 6].
        satisfy.widen(starA, starB);
        return satisfy;
    }

    //carga las matrices desde la cache o las calcula y las guarda en ella
    protected void updateEnvelope(SimState cur, SimState tmin, SimState tmax,
            SimState cuervo, SimState sPMinimo, SimState estMax) {
        // Linear scan of all 100 keys for this model's id; a hit loads all eight tables and skips
        // building entirely.
        for (int i = 0; i < cacheKeys.length; i++) {
            if (cacheKeys[i] == model.getPointId()) {
                domainData = (double[][]) cachedA.get(i);
                domainAux = (double[][]) cachedB.get(i);
                tMinBranch0 = (double[][]) cachedC.get(i);
                tMinBranch1 = (double[][]) cachedD.get(i);
                pMinPoints = (double[][]) cachedE.get(i);
                pMaxPoints = (double[][]) cachedF.get(i);
                critTPoints1 = (double[][]) cachedG.get(i);
                critTPoints2 = (double[][]) cachedH.get(i);
                return;
            }
        }
        // The root finder's global flag is switched off while the tables are built and restored
        // afterwards. The builders must run in this order: computeTemperatureLimits reads ids 1 to
        // 4 and computeCriticalT reads ids 3 and 4 through interpolate.
        boolean prev = RootFinder.enabled;
        RootFinder.enabled = false;
        computeDomain(cur, sPMinimo, estMax);
        // The arguments take different roles here: cuervo serves as estDomo and sPMinimo as auxDs,
        // while computeDomain received sPMinimo and estMax as its lower and upper states.
        computePressureLimits(cur, tmin, tmax, cuervo, sPMinimo);
        computeTemperatureLimits(cur, tmin, tmax);
        computeCriticalT(cur, tmin, tmax);
        RootFinder.enabled = prev;
        checkInversions();
        // The new slot index is the current list size. cacheKeys holds 100 entries, so a 101st
        // distinct id makes this assignment throw ArrayIndexOutOfBoundsException.
        cacheKeys[cachedA.size()] = model.getPointId();
        // The tables are stored by reference, so every instance later loaded with the same id
        // shares these arrays.
        cachedA.add(domainData);
        cachedB.add(domainAux);
        cachedC.add(tMinBranch0);
        cachedD.add(tMinBranch1);
        cachedE.add(pMinPoints);
        cachedF.add(pMaxPoints);
        cachedG.add(critTPoints1);
        cachedH.add(critTPoints2);
    }

    //ubica valueB respecto de los dos primeros rangos del domo y de la linea
    //de temperatura minima que acotan valueA; 0 si no hay dos rangos
    protected int locateRegion(int propertyA, double valueA, int propertyB, double valueB) {
        Range room0 = new Range();
        Range room1 = new Range();
        int idB = -1;
        int idA = -1;
        int matrixId = -1;
        Range b0;
        // Tries domainData, domainAux and tMinBranch0 in that order, keeps the first two that
        // bracket valueA, and stops once the second one is found.
        for (int step = 0; step < 3 && idB < 0; step++) {
            switch (step) {
                case 0:
                    matrixId = 1;
                    break;
                case 1:
                    matrixId = 2;
                    break;
                case 2:
                    matrixId = 5;
                    break;
                default:
                    break;
            }
            b0 = interpolate(matrixId, propertyA, valueA);
            if (b0 != null) {
                if (idA < 0) {
                    room0.copyFrom(b0);
                    idA = matrixId;
                } else if (idB < 0) {
                    room1.copyFrom(b0);
                    idB = matrixId;
                }
            }
        }
        if (idA < 0 || idB < 0) {
            return 0;
        }
        // For example, ranges with T [300, 310] and [320, 330] give 1 for 315, -1 for 305 and 0
        // for 340.
        return room0.locate(room1, propertyB, valueB);
    }

    //limites minimo y maximo de cada propiedad entre dos puntos vecinos
    protected class Range {
        public double minP;
        public double maxP;
        public double minTemperature;
        public double maxTemperature;
        public double minDensity;
        public double maxDensity;
        public double minH;
        public double maxH;
        public double minS;
        public double maxS;
        public double minU;
        public double maxU;

        public Range() {}

        //compara este rango con 'second' y 'third' en la propiedad 'code' y
        //devuelve el que debe sustituirse por este; null si no se puede decidir
        public Range medianOf(int code, double value, Range second, Range third) {
            // A NaN lower bound marks an empty slot, and the first empty range in the order this,
            // second, third is returned.
            double own = bound(code, false);
            double secondMin = second.bound(code, false);
            double thirdMin = third.bound(code, false);
            if (Double.isNaN(own)) {
                return this;
            }
            if (Double.isNaN(secondMin)) {
                return second;
            }
            if (Double.isNaN(thirdMin)) {
                return third;
            }
            // lowest is the range with the smallest lower bound; on ties, this is preferred over
            // second and second over third.
            Range lowest;
            if (own <= secondMin) {
                if (own <= thirdMin) {
                    lowest = this;
                } else {
                    lowest = third;
                }
            } else if (secondMin <= thirdMin) {
                lowest = second;
            } else {
                lowest = third;
            }
            // highest is the range with the largest upper bound, with the same tie order.
            Range highest;
            if (bound(code, true) >= second.bound(code, true)) {
                if (bound(code, true) >= third.bound(code, true)) {
                    highest = this;
                } else {
                    highest = third;
                }
            } else if (second.bound(code, true) >= third.bound(code, true)) {
                highest = second;
            } else {
                highest = third;
            }
            //'second' pasa a ser el rango intermedio
            if (this == lowest) {
                if (second == highest) {
                    second = third;
                }
            } else if (second != lowest) {
                if (third == lowest) {
                    if (second == highest) {
                        second = this;
                    }
                } else {
                    second = null;
                }
            } else {
                if (third == highest) {
                    third = this;
                }
                second = third;
            }
            // A value at or below the lowest lower bound returns highest, which is the range
            // farthest from it and the one to replace. A value at or above the highest upper bound
            // returns lowest.
            if (value <= lowest.bound(code, false)) {
                return highest;
            }
            if (value >= highest.bound(code, true)) {
                return lowest;
            }
            // Otherwise, if the value falls inside or between lowest and the middle range, highest
            // is replaced. If it relates that way to highest and the middle range, lowest is
            // replaced; if neither holds, the case is logged and null is returned.
            int lowPosition = lowest.locate(second, code, value);
            if (lowPosition != 1 && lowPosition != -1) {
                int highPosition = highest.locate(second, code, value);
                if (highPosition != 1 && highPosition != -1) {
                    Log.errorFlagged("tipo " + code + ", valor " + value + "\nMIN " + lowest + "\nMED " + second + "\nMAX " + highest, false);
                    return null;
                }
                return lowest;
            }
            return highest;
        }

        //limite inferior o superior de la propiedad; NaN si el codigo no existe
        public double bound(int code, boolean upper) {
            // Uses the same six codes as indexOfProperty; any other code gives NaN, which makes
            // every comparison with it false.
            switch (code) {
                case 101:
                    return upper ? maxP : minP;
                case 102:
                    return upper ? maxTemperature : minTemperature;
                case 104:
                    return upper ? maxH : minH;
                case 105:
                    return upper ? maxS : minS;
                case 108:
                    return upper ? maxDensity : minDensity;
                case 109:
                    return upper ? maxU : minU;
                default:
                    return Double.NaN;
            }
        }

        //-1 si el valor cae dentro de uno de los dos rangos, 1 si cae entre
        //ellos y 0 si queda fuera de ambos
        public int locate(Range other, int code, double value) {
            // The two ranges are ordered by lower bound. Lower bounds are inclusive and upper
            // bounds exclusive, so a value equal to the first range's max and below the second
            // range's min returns 1.
            double ownMin = bound(code, false);
            double ownMax = bound(code, true);
            double otherMin = other.bound(code, false);
            double otherMax = other.bound(code, true);
            if (ownMin < otherMin) {
                if (value < ownMin) {
                    return 0;
                }
                if (value < ownMax) {
                    return -1;
                }
                if (value < otherMin) {
                    return 1;
                }
                if (value < otherMax) {
                    return -1;
                }
                return 0;
            }
            if (value < otherMin) {
                return 0;
            }
            if (value < otherMax) {
                return -1;
            }
            if (value < ownMin) {
                return 1;
            }
            if (value < ownMax) {
                return -1;
            }
            return 0;
        }

        /**
         * Both ends are inclusive, and a NaN bound makes the result false.
         */
        public boolean contains(int code, double value) {
            return value >= bound(code, false) && value <= bound(code, true);
        }

        /**
         * The test is strict, so ranges that touch at one point do not overlap: [1, 2] and [2, 3]
         * give false.
         */
        public boolean overlaps(Range other, int code) {
            if (bound(code, false) < other.bound(code, false)) {
                return bound(code, true) > other.bound(code, false);
            }
            return other.bound(code, true) > bound(code, false);
        }

        /**
         * NaN marks an empty slot for combinedBounds and medianOf.
         */
        public void reset() {
            minP = Double.NaN;
            maxP = Double.NaN;
            minTemperature = Double.NaN;
            maxTemperature = Double.NaN;
            minDensity = Double.NaN;
            maxDensity = Double.NaN;
            minH = Double.NaN;
            maxH = Double.NaN;
            minS = Double.NaN;
            maxS = Double.NaN;
            minU = Double.NaN;
            maxU = Double.NaN;
        }

        public void copyFrom(Range other) {
            minP = other.minP;
            maxP = other.maxP;
            minTemperature = other.minTemperature;
            maxTemperature = other.maxTemperature;
            minDensity = other.minDensity;
            maxDensity = other.maxDensity;
            minH = other.minH;
            maxH = other.maxH;
            minS = other.minS;
            maxS = other.maxS;
            minU = other.minU;
            maxU = other.maxU;
        }

        //minimo de los minimos y maximo de los maximos de los dos rangos
        public void widen(Range first, Range second) {
            // The !(a < b) form takes the second value whenever the first is NaN or the two are
            // equal.
            minP = !(first.minP < second.minP) ? second.minP : first.minP;
            maxP = !(first.maxP > second.maxP) ? second.maxP : first.maxP;
            minTemperature = !(first.minTemperature < second.minTemperature) ? second.minTemperature : first.minTemperature;
            maxTemperature = !(first.maxTemperature > second.maxTemperature) ? second.maxTemperature : first.maxTemperature;
            minDensity = !(first.minDensity < second.minDensity) ? second.minDensity : first.minDensity;
            maxDensity = !(first.maxDensity > second.maxDensity) ? second.maxDensity : first.maxDensity;
            minH = !(first.minH < second.minH) ? second.minH : first.minH;
            maxH = !(first.maxH > second.maxH) ? second.maxH : first.maxH;
            minS = !(first.minS < second.minS) ? second.minS : first.minS;
            maxS = !(first.maxS > second.maxS) ? second.maxS : first.maxS;
            minU = !(first.minU < second.minU) ? second.minU : first.minU;
            maxU = !(first.maxU > second.maxU) ? second.maxU : first.maxU;
        }

        @Override
        public String toString() {
            // Lists each property's min and max on its own line; medianOf prints this in its error
            // log.
            return LanguageStrings.minimumLabel + " - " + LanguageStrings.maximumLabel + "\nP: " + DoubleFormat.toText(minP) + ", " + DoubleFormat.toText(maxP)
                    + "\nT: " + DoubleFormat.toText(minTemperature) + ", " + DoubleFormat.toText(maxTemperature)
                    + "\nD: " + DoubleFormat.toText(minDensity) + ", " + DoubleFormat.toText(maxDensity)
                    + "\nH: " + DoubleFormat.toText(minH) + ", " + DoubleFormat.toText(maxH)
                    + "\nS: " + DoubleFormat.toText(minS) + ", " + DoubleFormat.toText(maxS)
                    + "\nU: " + DoubleFormat.toText(minU) + ", " + DoubleFormat.toText(maxU);
        }
    }
}
