/*
 * Holds the Spanish text of the user interface as public static fields, most of them set by their
 * own initializers and read directly by the rest of the program. Fields declared without a value
 * are composite labels, symbols and HTML snippets that initDerivedStrings builds from the plain
 * ones, so they stay null until it runs. The static block runs that method once when the class
 * loads, after every field initializer above it and after LanguageStrings has been initialized.
 * initConstants repeats the work, first rebuilding the inherited derived values. XXX, YYY and ZZZ
 * mark places where other text is substituted; a few are filled here and the rest stay in the
 * field as written.
 */
package app.strings;

import app.util.HtmlUtil;

/**
 * Declared abstract and made only of static members, so it cannot be instantiated directly and is
 * read as ThermoLabels.field. Extending LanguageStrings lets the derivation code use inherited
 * labels and helpers such as stateLabel, fixedLabel, procedureLabel, replaceXxx and
 * parenthesizeWithSpace without qualifying them.
 */
public abstract class ThermoLabels extends LanguageStrings {
    public static String tipText = "Elige las propiedades que quieres mostrar";
    public static String resultPrefix = "Flujo másico";
    public static String efficiencyHeading = "Rendimiento";
    public static String constantPressureWord = "Porque la presión interior es igual a una presión exterior constante";
    public static String entropyBalance = "Balance de entropía";
    public static String workProduced = "Trabajo producido";
    public static String pointHint = "Pulsa sobre la gráfica para crear un nuevo estado";
    /**
     * Read by initDerivedStrings for both ksName and adiabaticIsentropic, so an edit here changes
     * both derived labels. isentropicAlt holds the same text but is not part of any derivation, so
     * the two can drift apart if only one is edited.
     */
    public static String isentropicLabel = "Isoentrópico";
    public static String cycleEditor = "Editor de ciclos";
    /**
     * Source of kind2Prefix, which takes the initials of the first two words, upper-cases them and
     * adds a space, so "Gas ideal" gives "GI ". A translation must not end this text with a space,
     * because the character after the first space is read without a bounds check.
     */
    public static String idealGasLabel = "Gas ideal";
    public static String chlorineText = "Cloro";
    public static String btuPerHour = "BTu por hora";
    public static String criticalPointLink = "https://es.wikipedia.org/wiki/Punto_cr%C3%ADtico_(termodin%C3%A1mica)";
    public static String firstInfoLink = "https://en.wikipedia.org/wiki/List_of_thermodynamic_properties";
    /**
     * Null until initDerivedStrings runs, which sets it to "T " followed by the inherited
     * fixedLabel. Every field in this class that is declared without a value is likewise null
     * before that first call.
     */
    public static String fixedT;
    /**
     * Derived from perfectGasLabel. The fixed text "PG " is used instead when that label has no
     * space, or when its only space is the first character.
     */
    public static String kind1Prefix;

    public static String firstInfoLine = "Lista de propiedades termodinámicas";
    public static String specificLabel = "Por unidad de masa";
    public static String efficiencies = "Rendimientos";
    public static String endPhrase = "Son otros tipos de sistemas de masa de control";
    public static String exergyBalance = "Balance de exergía";
    public static String positiveWord = "Producido";
    public static String conflictLabel = "Estado con propiedades fijas";
    public static String isentropicAlt = "Isoentrópico";
    public static String dataMismatchHint = "Si los datos de tu ejercicio no coinciden con esta configuración, entonces puedes cambiar los datos en la gráfica después de crear el ciclo";
    public static String ideal = "Ideal";
    public static String fluorineName = "Flúor";
    public static String versionNameLabel = "Calculadora termodinámica";
    public static String firstTypeLink = "https://es.wikipedia.org/wiki/Az%C3%A9otropo";
    public static String gasLink = "https://es.wikipedia.org/wiki/Gas";
    /**
     * The property letter is the only part that differs between the seven fixed-property labels.
     * v, h, s and u are lowercase, while P, T and X are uppercase.
     */
    public static String fixedV;
    /**
     * Derived from idealGasLabel by the same initials rule as kind1Prefix, with "IG " as the
     * fallback when no usable space is found.
     */
    public static String kind2Prefix;

    public static String secondInfoLine = "Lista de ecuaciones termodinámicas";
    public static String typesTitle = "Temperatura de deslizamiento";
    public static String efficiencyLabel = "Eficiencia";
    /**
     * initDerivedStrings does not fill the XXX marker in this text, so the field keeps the
     * placeholder as written.
     */
    public static String tableTitle = "Su comportamiento y ecuaciones son similares a las de XXX";
    public static String balanceDependsOnConfig = "Las ecuaciones y valores de los balances dependen de la configuración";
    public static String offDenominatorHint = "Trabajo consumido por el sistema";
    public static String intermediateState = "Estado intermedio";
    /**
     * First part of adiabaticIsentropic. With isentropicLabel appended in parentheses, that label
     * comes out as "Adiabático (Isoentrópico)".
     */
    public static String heatFlowWord = "Adiabático";
    public static String settingsNote = "El sistema de control determina las ecuaciones para calcular el trabajo del ciclo";
    public static String assumptionHeading = "Gases ideales";
    public static String hydrogenBromideText = "Bromuro de hidrógeno";
    public static String welcomeText = "Termodinámica para estudiantes";
    public static String liquidLink = "https://es.wikipedia.org/wiki/L%C3%ADquido";
    public static String secondInfoLink = "https://en.wikipedia.org/wiki/Table_of_thermodynamic_equations";
    public static String hShiftSymbol;
    /**
     * Set to the Greek eta, then firstLawShort in parentheses and a colon, giving "η (1º ppio):".
     */
    public static String firstLawEfficiencyLabel;

    public static String firstSectionTitle = "Propiedades de estado";
    public static String viName = "Volumen inicial";
    public static String efficiencyAuto = "Rendimiento (automatico)";
    public static String formSumWord = "Tubería";
    public static String configCheckHint = "Asegúrate de que has elegido correctamente la configuración de tu ejercicio";
    public static String signValueLabel = "Trabajo consumido";
    public static String moveState = "Mover estado";
    public static String adiabaticsList = "Adiabáticos";
    /**
     * The XXX marker here is left for whoever reads the field, because initDerivedStrings does not
     * substitute it.
     */
    public static String joinedSuffixTemplate = "Este ciclo suele configurarse como XXX";
    public static String kind3Suffix = "Sustancia real";
    public static String hydrogenChlorideName = "Cloruro de hidrógeno";
    public static String appDescription = "Calculadora termodinámica de tablas de vapor de agua, refrigerantes y más";
    public static String secondTypeLink = "https://en.wikipedia.org/wiki/Zeotropic_mixture";
    public static String secondTypeName = "Mezcla zeotrópica";
    public static String sShiftSymbol;
    /**
     * Built like firstLawEfficiencyLabel but with epsilon and secondLawShort, giving "ε (2º
     * ppio):".
     */
    public static String secondLawEfficiencyLabel;

    public static String thirdSectionTitle = "Propiedades de proceso";
    public static String voName = "Volumen final";
    public static String efficiencyManual = "Rendimiento (manual)";
    public static String pipes = "Tuberías";
    /**
     * Holds an XXX marker that is not filled in this class.
     */
    public static String tempEqualsBoundaryNote = "XXX debe ser igual a la termperatura media en la frontera del proceso reversible";
    public static String negativeWord = "Consumido";
    public static String criticalPointLabel = "Punto crítico";
    /**
     * Feeds isenthalpicQWZero, which comes out as "Isoentálpico (Q=W=0)".
     */
    public static String isenthalpicLabel = "Isoentálpico";
    public static String baseGroupTitle = "Ciclos básicos";
    public static String realLabel = "Real";
    public static String hydrogenIodideName = "Yoduro de hidrógeno";
    /**
     * Contains an XXX marker that is not replaced by initDerivedStrings.
     */
    public static String educationalAppDescription = "XXX es una App educativa para resolver rápidamente tus ejercicios de Termodinámica";
    public static String supercriticalLink = "https://es.wikipedia.org/wiki/Fluido_supercr%C3%ADtico";
    public static String surroundingsName = "Entorno";
    public static String fixedU;
    /**
     * Built as "COP1 (Bomba calor):" from heatPumpShort. The number 1 matches heatingCopFormula
     * and its Alt form, so a renumbering must touch all three.
     */
    public static String heatingCopLabel;

    public static String fourthSectionTitle = "Propiedades de ciclo";
    public static String firstRatioHeading = "Bomba de calor";
    public static String flowPhrase = "Turbina";
    public static String energiesEnterExit = "Aquí puedes calcular las energías que entran o salen de un proceso";
    public static String negativeHeatHint = "Calor expulsado por el sistema";
    public static String baseKey = "Pcrítica";
    public static String isenthalpicsList = "Isoentálpicos";
    public static String advancedCycles = "Ciclos avanzados";
    public static String contradictionHeading = "Sustancias reales";
    public static String hydrogenSulfideName = "Sulfuro de hidrógeno";
    public static String objectiveDescription = "El objetivo es estimular tu aprendizaje con una potente herramienta que facilita la comprensión de la asignatura";
    public static String typesLink = "https://es.wikipedia.org/wiki/Propiedades_intensivas_y_extensivas";
    public static String vaporLink = "https://es.wikipedia.org/wiki/Vapor_(estado)";
    /**
     * Uses an uppercase X, matching the P and T labels rather than the lowercase v, h, s and u
     * ones.
     */
    public static String fixedX;
    /**
     * Becomes "COP2 (Máq. frig.):" from refrigMachineShort, paired with coolingCopFormula and its
     * Alt form.
     */
    public static String coolingCopLabel;

    public static String propertyDetailLabel = "Propiedades reducidas";
    public static String powerLabel = "Potencia";
    /**
     * Only this short form, not firstRatioHeading, is embedded in heatingCopLabel. Its length
     * therefore shows directly in that label.
     */
    public static String heatPumpShort = "Bomba calor";
    public static String altEnergyText = "Bomba";
    /**
     * Carries two different markers, XXX and YYY, which are not filled here. Each marker needs its
     * own substitution.
     */
    public static String energyTransformedText = "La energía XXX se ha transformado en YYY";
    public static String heatExpelled = "Calor expulsado";
    public static String criticalPressureAbbrev = "Pcrít.";
    public static String constantTitle = "Título cte.";
    public static String advancedCyclesPhaseChange = "Ciclos avanzados con cambios de fase o intercambiadores de calor";
    public static String substanceExtraLabel = "Refrigerantes";
    public static String sulfurDioxideText = "Dióxido de azufre";
    public static String mainFeatures = "Principales características";
    public static String section9202Detail = "Los calores específicos se consideran constantes";
    public static String section9202Link = "https://en.wikipedia.org/wiki/Perfect_gas";
    /**
     * Rebuilt from separatorLabel and isothermalWord on every initDerivedStrings call, so a value
     * assigned to it directly is lost at the next call. The same applies to every derived field
     * below.
     */
    public static String cpName;
    /**
     * A fixed HTML string that depends on no label. It is still assigned inside
     * initDerivedStrings, so it is null until that method first runs.
     */
    public static String thermalEfficiencyFormula;

    public static String thermodynamicPotentials = "Potenciales termodinámicos";
    public static String firstModeLabel = "Líquido saturado";
    public static String secondLine = "Máquina frigorífica";
    public static String energyText = "Compresor";
    public static String valueTipLead = "Modificar esta propiedad implica recalcular el estado";
    public static String producedShort = "Producido";
    public static String altKey = "Tcrítica";
    public static String stateInputMode = "Desconocido";
    public static String createCycle = "Crear ciclo";
    public static String refrigerantsToExtinguish = "Refrigerantes a extinguir";
    public static String heliumLabel = "Helio";
    public static String calcDescriptionHtml = "<b>Cálculo de estados, procesos y ciclos</b> de planteamientos teóricos o instalaciones termodinámicas de libre diseño";
    public static String section9501Intro = "Las sustancias reales se calculan con ecuaciones de estado que incluyen los cambios de fase";
    public static String page204Note = "El índice de politropía se calcula a partir de los dos estados";
    /**
     * Built by the same pattern as cpName, with constantWord in the parentheses, giving "Calor
     * específico (Isócoro)".
     */
    public static String cvName;
    public static String exergyEfficiencyFormula;

    public static String basicPropertiesTitle = "Propiedades intensivas";
    /**
     * Lowercase "líquido" is appended in parentheses to seven saturated-liquid names: tfName,
     * vfName, dfName, hfName, sfName, ufName and affName. A change of case or wording here changes
     * all seven.
     */
    public static String liquidLabel = "líquido";
    public static String refrigMachineShort = "Máq. frig.";
    public static String energyWord = "Tobera";
    /**
     * Holds an XXX marker that initDerivedStrings leaves in place.
     */
    public static String stateInputHint = "El proceso XXX sirve para resolver cualquier balance de energía";
    public static String positiveHeatHint = "Calor absorbido  por el sistema";
    public static String criticalTempAbbrev = "Tcrít.";
    public static String compressionLabel = "Compresión";
    public static String newCycleReady = "Ya se puede crear el nuevo ciclo";
    public static String alkanes = "Alcanos";
    public static String neonText = "Neón";
    public static String educationalAidsDescription = "<b>Ayudas educativas</b>: Recordatorios rápidos sobre conceptos y fórmulas termodinámicas";
    public static String mixtureLink = "https://es.wikipedia.org/wiki/T%C3%ADtulo_de_vapor";
    /**
     * The same sentence, without the XXX and YYY markers, is kept separately in
     * controlVolumeWorkExplanation. A wording change in one is not carried over to the other.
     */
    public static String fullEquationLabel = "Esto significa que un dispositivo en un volumen de control realiza un trabajo XXX igual al trabajo de expansión YYY menos el trabajo requerido para que la sustancia fluya de la entrada a la salida";
    /**
     * Built from compressibility and isothermalLabel as "Compresibilidad (Isotermo)". It must be
     * assigned before statePropertiesFeature, which lists it.
     */
    public static String ktName;
    public static String heatingCopFormula;

    public static String basicPropertiesDescription = "Son independientes de la cantidad de sustancia";
    public static String secondModeLabel = "Vapor saturado";
    public static String heatExchangerEfficiency = "Rendimiento intercambiador";
    public static String tableEndA = "Similar a la turbina, pero la sustancia incrementa su energía cinética (velocidad) en lugar de producir trabajo";
    public static String workAnalysis = "Análisis de trabajos";
    public static String heatAddedWord = "Calor absorbido";
    public static String normalBoilingPoint = "Punto de ebullición normal";
    public static String processResultWord = "Expansión";
    public static String graphErrorLabel = "No se ha podido crear el ciclo";
    public static String alkenes = "Alquenos";
    public static String argonText = "Argón";
    public static String interactiveGraphDescription = "<b>Gráfica interactiva</b> con escalas lineales o logarítmicas, zoom automático y reglas interactivas";
    public static String unitCode0 = "https://es.wikipedia.org/wiki/Ciclo_de_Carnot";
    /**
     * Built as "Compresibilidad (Isoentrópico)". Like ktName, it has to be set before
     * statePropertiesFeature reads it.
     */
    public static String ksName;
    public static String coolingCopFormula;

    public static String energyPropertiesTitle = "Propiedades extensivas";
    /**
     * "Vapor" is appended in parentheses to seven saturated-vapor names: tgName, vgName, dgName,
     * hgName, sgName, ugName and afgName.
     */
    public static String vaporPhase = "Vapor";
    public static String extractionRatioLabel = "Rendimiento regenerativo";
    public static String energyWordB = "Difusor";
    public static String causeHint = "El trabajo disipativo en el interior del sistema no es conocido";
    public static String absorbedPrefix = "Absorbido ";
    public static String pen = "PEN";
    public static String liquidWord = "Estrangulación";
    public static String calcEfficiency = "Calcular rendimiento";
    public static String substanceLastLabel = "Otras sustancias";
    public static String kryptonText = "Kriptón";
    public static String statePropertiesDescription = "<b>Propiedades de estado</b>, Propiedades saturadas";
    public static String unitCode1 = "https://es.wikipedia.org/wiki/Ciclo_Otto";
    /**
     * unitCode10, unitCode11 and unitCode31 currently hold the same text but are separate fields,
     * so each can be changed on its own.
     */
    public static String unitCode10 = "https://es.wikipedia.org/wiki/Ciclo_de_Rankine";
    /**
     * Derived as "Temperatura (líquido)" from temperatureLabel and liquidLabel.
     */
    public static String tfName;
    public static String thermalEfficiencyFormulaAlt;

    public static String energyPropertiesDescription = "Sus valores son proporcionales a la cantidad de sustancia";
    public static String liquidVaporCalcDescription = "Aquí puedes calcular los estados de liquido y vapor saturado";
    public static String isentropicEfficiencyName = "Rendimiento isoentrópico";
    public static String unitCode11 = "https://es.wikipedia.org/wiki/Ciclo_de_Rankine";
    public static String alternateSuffix = "excluido el trabajo de flujo";
    public static String controlMassUnitsEnergyOnly = "En un sistema de masa de control sólo son posibles las unidades de energía";
    public static String referenceStateLabel = "Estado ambiente";
    public static String energyDefinition = "Se considera proceso isoentálpico de estrangulación";
    public static String realSubstancesOnlyCycle = "Este ciclo sólo está permitido con sustancias reales";
    public static String infoDialogTitle = "Precisión";
    public static String xenonName = "Xenón";
    public static String processPropertiesDescription = "<b>Propiedades de proceso</b>, e Incrementos de las principales propiedades de estado";
    public static String unitCode12 = "https://es.wikipedia.org/wiki/Refrigeraci%C3%B3n_por_compresi%C3%B3n";
    public static String unitCode2 = "https://es.wikipedia.org/wiki/Ciclo_di%C3%A9sel";
    /**
     * Derived as "Temperatura (Vapor)". The capital V comes from vaporPhase, unlike the lowercase
     * liquid counterpart.
     */
    public static String tgName;
    public static String exergyEfficiencyFormulaAlt;

    public static String specificPropertiesTitle = "Propiedades específicas";
    /**
     * Its XXX marker is not substituted by initDerivedStrings.
     */
    public static String solveXLabel = "Los estados de saturación se calculan en la pantalla principal utilizando la propiedad XXX";
    public static String efficiencyDefinition = "El rendimiento es igual al beneficio dividido entre el coste de dicho beneficio";
    public static String mixtureWord = "Válvula de expansión";
    public static String boundaryFlows = "Flujos en la frontera";
    public static String conditionHint = "Un sistema de masa de control no admite esta condición";
    public static String tambShort = "Tamb";
    public static String page222Text = "Fraccionar proceso";
    public static String groupSuffix = "Este ciclo implica cambios de fase en la sustancia, por lo que sólo puede realizarse con sustancias reales";
    public static String disclaimerTitle = "No te obsesiones con la precisión";
    public static String radonText = "Radón";
    public static String cyclePropertiesDescription = "<b>Propiedades de ciclo</b>: Rendimiento térmico, COP calentamiento, COP refrigeración, además de todas las propiedades de proceso";
    public static String massHint = "https://es.wikipedia.org/wiki/Masa";
    public static String unitCode3 = "https://es.wikipedia.org/wiki/Ciclo_dual";
    /**
     * Comes out as "Volumen (líquido)" from volumeLabel and liquidLabel.
     */
    public static String vfName;
    public static String heatingCopFormulaAlt;

    public static String specificPropertiesDescription = "Son propiedades extensivas por unidad de masa, para que sus valores sean independientes de la cantidad de sustancia";
    public static String solveYLabel = "Las propiedades de saturación se muestran en la pantalla principal según la configuración de la ventana XXX";
    public static String numeratorLabel = "Beneficio";
    public static String energyNote = "Por el efecto Joule-Thomson (ver el botón de ayuda)";
    public static String boundaryTransfers = "Transferencias en la frontera";
    public static String helpTipLead = "En el análisis del sistema como masa de control las energías cinéticas y potenciales deben ser nulas";
    public static String preambleTitleLabel = "Algunas propiedades se calculan a partir del estado ambiente";
    public static String page222Title = "Pulsa sobre un proceso para fraccionarlo en dos procesos";
    public static String validRangeLabel = "Rango de validez";
    public static String unitCode31 = "https://es.wikipedia.org/wiki/Ciclo_de_Rankine";
    public static String r32Text = "Difluorometano";
    public static String cyclesAutomaticDescription = "<b>Cálculo automático de ciclos</b>: Rankine con intercambiadores de calor abiertos o cerrados*";
    public static String workHint = "https://en.wikipedia.org/wiki/Work_(thermodynamics)";
    public static String unitCode32 = "https://es.wikipedia.org/wiki/Refrigeraci%C3%B3n_por_compresi%C3%B3n";
    public static String vgName;
    public static String coolingCopFormulaAlt;

    public static String propertiesNote = "Se representan con una letra mayúscula";
    /**
     * The template behind dhvName, dsvName, duvName and dafvName. initDerivedStrings fills its XXX
     * through replaceXxx with altitudeTitle, entropyLabel, windTitle and afName in turn.
     */
    public static String vaporizationOf = "XXX de vaporización";
    public static String denominatorLabel = "Coste";
    public static String ofWord = "Cámara de mezclado";
    public static String statesSummary = "Estados inicial y final";
    /**
     * Holds an XXX marker that is left for the caller.
     */
    public static String requiredXLabel = "Este proceso se analiza únicamente en XXX";
    public static String referenceHeader = "Estado de referencia";
    public static String branching = "Ramificación";
    public static String outOfRangeLabel = "El estado se encuentra fuera del límite de cálculo";
    public static String unitCode4 = "https://es.wikipedia.org/wiki/Ciclo_Stirling";
    public static String unitsSystemLabel = "Sistema de unidades";
    /**
     * When systemConfigFeature is built, the XXX inside the parentheses after the sign-convention
     * phrase receives the two first-law equations. The <b> tags pass through as markup.
     */
    public static String systemConfigDescription = "Configuración del sistema termodinámico como <b>Masa de Control o Volumen de Control</b> (Sistema cerrado o Sistema abierto), y del <b>Convenio de Signos del Primer Principio</b> (XXX), para calcular los Trabajos de los procesos según tus necesidades";
    public static String heatHint = "https://es.wikipedia.org/wiki/Calor";
    public static String unitCode5 = "https://es.wikipedia.org/wiki/Ciclo_Brayton";
    /**
     * Becomes "Densidad (líquido)" from densityName and liquidLabel.
     */
    public static String dfName;
    public static String freePolytropicQZero;

    public static String specificPropertiesNote = "Se representan con una letra minúscula";
    public static String typesIntro = "El comportamiento de la temperatura durante una transición de fase entre líquido y gas a presión constante depende del tipo de sustancia";
    public static String proofIntro = "El rendimiento es igual al beneficio obtenido dividido entre el máximo beneficio posible";
    public static String endValueWord = "Porque la sustancia se expande o contrae libremente haciendo la misma fuerza en toda la superficie interior";
    public static String inletOutlet = "Entrada y salida";
    /**
     * This XXX template is not filled in this class.
     */
    public static String processTypeXxxNote = "Este proceso debe resolverse como un proceso de tipo XXX";
    public static String unitCode6 = "https://es.wikipedia.org/wiki/Ciclo_Brayton";
    public static String newBranch = "Nueva ramificación";
    public static String liquidPhase = "Líquido";
    public static String fractionLabel = "Fracción másica";
    public static String ownUnits = "Unidades propias";
    public static String customAmbientDescription = "Personalización del <b>Estado Ambiente</b> para el cálculo de exergías, y del <b>Estado de Referencia</b> para ajustar los resultados a diferentes fuentes bibliográficas";
    public static String efficiencyHint = "https://es.wikipedia.org/wiki/Rendimiento_térmico";
    public static String r114Text = "Diclorotetrafluoroetano";
    public static String dgName;
    public static String adiabaticIsentropic;

    /**
     * Read by rpRatioLabel, interactiveGraphFeature, statePropertiesFeature and unitsFeature, so a
     * rename shows up in all four.
     */
    public static String pressureLabel = "Presión";
    public static String firstTypeDescription = "La temperatura permanece constante durante una transición de fase a presión constante";
    public static String efficiencyNumerator = "Beneficio obtenido";
    /**
     * Has two markers, XXX and YYY, neither filled here.
     */
    public static String statusTemplate = "Para analizar un XXX necesitas configurar un YYY";
    public static String absoluteTemperatureUnits = "Seleccione unidades de temperatura absolutas";
    public static String irreversibilityEquivalent = "La irreversibilidad equivale a un flujo de calor externo";
    public static String r11Text = "Triclorofluorometano";
    public static String emptyHint = "No existen ramificaciones";
    public static String supercriticalPhase = "Supercrítico";
    public static String r123Text = "Diclorotrifluoroetano";
    public static String systemInternational = "Sistema internacional";
    public static String r12Text = "Diclorodifluorometano";
    public static String copHint = "https://es.wikipedia.org/wiki/COP_(térmico)";
    public static String r134aText = "Tetrafluoroetano";
    public static String hfName;
    public static String isenthalpicQWZero;

    /**
     * Read for tfName and tgName, two axis pairs in interactiveGraphFeature, and
     * statePropertiesFeature and unitsFeature.
     */
    public static String temperatureLabel = "Temperatura";
    /**
     * The XXX marker stays in the text because no derivation here replaces it.
     */
    public static String secondTypeDescription = "XXX es el aumento de temperatura de la fase líquida a la fase gaseosa a presión constante";
    public static String efficiencyDenominator = "Máximo beneficio posible";
    public static String introLineTwo = "Los dispositivos utilizados en el sistema determinan cómo se realiza o consume el trabajo";
    public static String absoluteTempUnits = "Unidades de temperatura absolutas";
    public static String cycleTypeLabel = "Intercambiador de calor";
    public static String r13Text = "Clorotrifluorometano";
    public static String branchedCycles = "Ciclos con ramificaciones";
    public static String saturationDome = "Domo saturación";
    public static String r14Text = "Tetrafluorometano";
    public static String britishSystem = "Sistema británico";
    public static String section9302Link = "https://es.wikipedia.org/wiki/Gas_ideal";
    public static String r22Text = "Clorodifluorometano";
    public static String r23Text = "Trifluorometano";
    /**
     * Derived from altitudeTitle and vaporPhase, giving "Entalpía (Vapor)".
     */
    public static String hgName;
    /**
     * Although the text never changes, it is assigned in initDerivedStrings together with the
     * other unit-system strings, so it is null before the first call.
     */
    public static String kgPerKmol;

    /**
     * Used by vfName, vgName and rvRatioLabel, the first axis pair of interactiveGraphFeature, and
     * the statePropertiesFeature and unitsFeature lists.
     */
    public static String volumeLabel = "Volumen";
    public static String workHeatEquations = "El Trabajo y el Calor de los procesos se calculan con estas ecuaciones";
    public static String firstLawTitle = "Primer principio";
    public static String spaceWorkTitleLabel = "Elige el sistema de control según los dispositivos de tu ejercicio";
    public static String compatibleUnits = "Seleccione unidades compatibles de energí\u00ada y potencia";
    public static String heatExchangerLabel = "Intercambiadores de calor";
    public static String stateTableIntroLabel = "Copia los valores de entalpía y entropía de un estado cualquiera de tu tabla";
    public static String tooManyLinksLabel = "En masa de control no puede haber ramificaciones";
    public static String mixturePhase = "Domo";
    public static String r318cText = "Octafluorociclobutano";
    public static String bar = "Bar";
    public static String reducedPropertyHint = "https://es.wikipedia.org/wiki/Gas_real";
    public static String r407cText = "Mezcla zeotrópica";
    public static String standardAirName = "Aire estándar";
    public static String sfName;
    public static String molBarKLtrJ;

    public static String helpSectionLabel = "Termodinámica";
    /**
     * Base of dfName and dgName.
     */
    public static String densityName = "Densidad";
    public static String heatWord = "Calor";
    /**
     * Embedded in firstLawEfficiencyLabel, so its length and the º sign show in that label.
     */
    public static String firstLawShort = "1º ppio";
    public static String spaceWorkBodyLabel = "El trabajo se calculará con la ecuación del sistema de control que selecciones";
    public static String selectProcessBalance = "Seleccione un proceso para analizar su balance";
    public static String exchanger = "Intercambiador";
    /**
     * Contains an XXX marker that is not filled in this class.
     */
    public static String referenceText = "El estado debe estar dentro de los límites de cálculo de XXX";
    public static String invert = "Invertir";
    public static String steamLabel = "Vapor";
    public static String referenceStateFailure = "Error calculando el estado de referencia";
    public static String pascal = "Pascal";
    public static String standardStateFailure = "Error calculando el estado estándar";
    public static String alphaVHint = "https://es.wikipedia.org/wiki/Coeficiente_de_dilataci%C3%B3n";
    public static String capitalCHint = "https://es.wikipedia.org/wiki/Velocidad_del_sonido";
    public static String sgName;
    public static String kmolBarKM3KJ;

    public static String calcType = "Tipo de cálculo";
    /**
     * Holds "Entalpía". It is the base of hfName, hgName, dhvName and deltaHName, one axis pair of
     * interactiveGraphFeature, and an entry of statePropertiesFeature.
     */
    public static String altitudeTitle = "Entalpía";
    public static String totalsLabel = "Trabajo";
    public static String constraintLabel = "Segundo principio";
    public static String spaceDefALabel = "La sustancia está encerrada dentro del dispositivo";
    public static String steadyAnalysisOnly = "El balance se realiza sólo para análisis de tiempo estacionario";
    /**
     * heatExchangersEllipsis appends "..." to this text, giving "Intercambiadores...".
     */
    public static String heatExchangersList = "Intercambiadores";
    public static String propertyTableNoteLabel = "Las propiedades que miden incrementos de energía no dependen del estado de referencia";
    public static String page221Label = "Invertir proceso";
    public static String gasPhase = "Gas";
    public static String compressibilityHint = "https://es.wikipedia.org/wiki/Factor_de_compresibilidad";
    public static String kilopascal = "Kilopascal";
    public static String dhvHint = "https://es.wikipedia.org/wiki/Entalp%C3%ADa_de_vaporizaci%C3%B3n";
    public static String fsGsHint = "https://es.wikipedia.org/wiki/Potencial_termodin%C3%A1mico";
    public static String fugacityHint = "https://es.wikipedia.org/wiki/Energ%C3%ADa_libre_de_Helmholtz";
    public static String ufName;
    public static String kgBarKM3KJ;

    public static String messageHeaderText = "You need two properties to calculate a state";
    public static String isentropicOutletEnthalpy = "Entalpía de salida del proceso isoentrópico";
    public static String boundaryWork = "Trabajo en la frontera";
    /**
     * Embedded in secondLawEfficiencyLabel.
     */
    public static String secondLawShort = "2º ppio";
    public static String spaceDefBLabel = "El dispositivo realiza o consume trabajo gracias al cambio de volumen que ocupa la sustancia";
    public static String energyBalanceAdjust = "El balance de energí\u00ada implica ajustar las velocidades";
    public static String exchangerEnergyBalance = "Balance de energía del intercambiador";
    /**
     * Its XXX marker is left for whoever reads the field.
     */
    public static String tableLinkTemplate = "Propiedades vinculadas al XXX";
    public static String page221Title = "Pulsa sobre un proceso para invertir el sentido del proceso y sus procesos adyacentes";
    public static String saveSubstance = "Guardar sustancia";
    public static String gHint = "https://es.wikipedia.org/wiki/Energ%C3%ADa_libre_de_Gibbs";
    public static String megapascal = "Megapascal";
    public static String gammaHint = "https://es.wikipedia.org/wiki/Coeficiente_de_dilataci%C3%B3n_adiab%C3%A1tica";
    public static String heatCapacityHint = "https://es.wikipedia.org/wiki/Calor_espec%C3%ADfico";
    public static String kineticEnergyHint = "https://es.wikipedia.org/wiki/Energ%C3%ADa_cin%C3%A9tica";
    public static String ugName;
    public static String lbPsiaFtBtu;

    /**
     * Keeps its XXX marker, because initDerivedStrings does not substitute it.
     */
    public static String pressXxxKeyboardHint = "Press XXX on the keyboard to calculate a state";
    /**
     * Read for sfName, sgName, dsvName and deltaSName, the two entropy axis pairs of
     * interactiveGraphFeature, and statePropertiesFeature.
     */
    public static String entropyLabel = "Entropía";
    public static String spaceDirectionLabel = "Trabajo de expansión";
    public static String reversible = "Reversible";
    public static String finalStateWord = "El dispositivo realiza trabajo gracias al cambio de volumen que ocupa la sustancia";
    public static String unbalancedLabel = "No se cumple el balance de masa";
    public static String entropyTitle = "Procesos del intercambiador";
    public static String page221Subtitle = "Las propiedades de los estados seguirán siendo las mismas, pero las propiedades de los procesos cambiarán";
    public static String addSubstance = "Añadir sustancia";
    public static String ktKsHint = "https://es.wikipedia.org/wiki/Compresibilidad";
    public static String technicalAtmosphere = "Atmósfera técnica";
    public static String nHint = "https://es.wikipedia.org/wiki/Proceso_politr%C3%B3pico";
    public static String pmHint = "https://es.wikipedia.org/wiki/Presi%C3%B3n_manom%C3%A9trica";
    public static String potentialEnergyHint = "https://es.wikipedia.org/wiki/Energ%C3%ADa_potencial";
    public static String affName;
    public static String heatExchangersEllipsis;

    public static String messageDialogTitle = "Calculate a state";
    /**
     * Holds "Energía interna". It is the base of ufName, ugName, duvName and deltaUName, and an
     * entry of statePropertiesFeature.
     */
    public static String windTitle = "Energía interna";
    public static String timeDirectionLabel = "Trabajo técnico";
    public static String reversibility = "Reversibilidad";
    public static String endStateWord = "El dispositivo consume trabajo gracias al cambio de volumen que ocupa la sustancia";
    public static String analysis = "Análisis";
    /**
     * Put in parentheses after gasTurbine to form gasTurbineLabel. The steam counterpart gets no
     * such suffix.
     */
    public static String regenerative = "Regenerativo";
    public static String reactionLabel = "Procesos";
    public static String cannotInvertIrreversible = "No se ha podido invertir el proceso debido a que es irreversible";
    public static String substanceInfo = "Información de sustancia";
    public static String tfHint = "https://es.wikipedia.org/wiki/Punto_de_burbuja";
    public static String atmosphere = "Atmósfera";
    public static String tgHint = "https://es.wikipedia.org/wiki/Punto_de_roc%C3%ADo";
    public static String viVoHint = "https://es.wikipedia.org/wiki/Volumen";
    public static String stateFunction = "h";
    public static String afgName;
    public static String gasTurbineLabel;

    public static String overviewHeading = "Create a new state";
    /**
     * Holds "Energía cinética" and fills incrementOfXLabel for deltaEkName.
     */
    public static String spinTitle = "Energía cinética";
    public static String energyEquationsLabel = "Trabajo de flujo";
    public static String irreversible = "Irreversible";
    public static String timeDefALabel = "La sustancia entra y sale del dispositivo";
    public static String exampleTopicLabel = "Análisis del sistema";
    /**
     * Base of gasTurbineLabel. steamTurbine, by contrast, is copied unchanged into
     * steamTurbineLabel.
     */
    public static String gasTurbine = "Turbina gas";
    public static String workSubscript = "Proc.";
    public static String removeBlocked = "No se ha podido invertir la rama debido a que existe algún proceso irreversible";
    public static String substanceInfoShort = "Info. sustancia";
    public static String gasConstantTitle = "Constante de los gases ideales";
    public static String psiaAbsolute = "P.S.I. absoluta";
    public static String fourthRule = "H2O";
    public static String doubleInterpolationTitle = "Interpolación doble";
    public static String dhvName;
    public static String steamTurbineLabel;

    /**
     * Its XXX marker stays in the text.
     */
    public static String overviewTemplate = "Select the XXX tool and tap on the graph";
    /**
     * Holds "Energía potencial" and fills incrementOfXLabel for energyChangeTerm.
     */
    public static String spinRateTitle = "Energía potencial";
    public static String energyChangeTitleLabel = "En un sistema de volumen de control, es el trabajo necesario para mantener el flujo de masa entrando y saliendo del sistema";
    public static String diagramTitle = "Diagrama";
    public static String timeDefBLabel = "El dispositivo realiza o consume trabajo gracias al cambio de la presión que experimenta la sustancia";
    public static String newConfiguration = "Nueva configuración";
    public static String steamTurbine = "Turbina vapor";
    public static String prShort = "Pr.";
    public static String cannotInvertCycle = "No se ha podido invertir el ciclo debido a que existe algún proceso irreversible";
    /**
     * Carries an XXX marker not filled here.
     */
    public static String currentSubstanceMessage = "Hay estados calculados de la sustancia XXX";
    public static String waterText = "Agua";
    public static String kelvinLabel = "Kelvin";
    public static String introLinkText = "https://es.wikipedia.org/wiki/Ciclo_termodinámico";
    public static String closingText = "https://es.wikipedia.org/wiki/Intercambiador_de_calor";
    public static String endingText = "https://es.wikipedia.org/wiki/Turbina";
    public static String dsvName;
    /**
     * Built from closed ("Cerrado") and numberXyPattern filled with "2" and inputsLabel, wrapped
     * by parenthesizeWithSpace.
     */
    public static String caseLabel0;

    public static String overviewText = "You will create a state with the values of the tap coordinates in the graph";
    public static String kineticPotentialContribute = "Las energías cinéticas y potenciales contribuyen a la energía del sistema";
    public static String equationsTitleLabel = "También, está ecuación puede expresarse como la diferencia entre el trabajo de expansión y el trabajo técnico";
    public static String diagramWithAxes = "Diagrama con ejes";
    public static String stateEndWord = "El dispositivo realiza trabajo gracias al cambio de la presión que experimenta la sustancia";
    public static String generalConfiguration = "Configuración general";
    /**
     * Leads caseLabel0.
     */
    public static String closed = "Cerrado";
    public static String stateInputOption = "Nuevo proceso";
    public static String cyclePrefix = "Ciclo";
    /**
     * Holds XXX twice. Any filler must replace every occurrence, not only the first, and both get
     * the same text.
     */
    public static String newSubstanceMessage = "Estos estados se eliminarán al seleccionar XXX porque sus cálculos no son válidos para XXX";
    public static String airText = "Aire";
    public static String celsiusLabel = "Centígrado";
    public static String energyNoteText = "https://es.wikipedia.org/wiki/Tobera";
    public static String finalText = "https://es.wikipedia.org/wiki/Difusor";
    public static String introWordA = "https://es.wikipedia.org/wiki/Pistón";
    public static String duvName;
    /**
     * Built from groupLabelRow3 ("Mixto") with the count 3.
     */
    public static String caseLabel3;

    public static String noticeText = "Now you can adjust the properties of the state to your values";
    public static String velocityLabel = "Velocidad";
    /**
     * The marker-free form of fullEquationLabel. This field and that one are edited independently.
     */
    public static String controlVolumeWorkExplanation = "Esto significa que un dispositivo en un volumen de control realiza un trabajo igual al trabajo de expansión menos el trabajo requerido para que la sustancia fluya de la entrada a la salida";
    public static String graphLabel = "Gráfica";
    public static String tableEndB = "El dispositivo consume trabajo gracias al cambio de la presión que experimenta la sustancia";
    public static String workHeadingLabel = "Estas opciones determinan las ecuaciones utilizadas para calcular el trabajo de los procesos";
    /**
     * Leads both caseLabel4 and caseLabel5, which differ only in the count 2 or 3.
     */
    public static String open = "Abierto";
    public static String page203Title = "Pulsa sobre la gráfica o sobre un estado para añadir un nuevo proceso";
    public static String cycleLabel = "Ciclos";
    /**
     * Contains an XXX marker left for the caller.
     */
    public static String confirmSubstanceMessage = "¿Quieres seleccionar XXX?";
    public static String ammoniaText = "Amoniaco";
    public static String rankineLabel = "Rankine";
    public static String leadText = "https://es.wikipedia.org/wiki/Tuber%C3%ADa";
    public static String noteText = "https://es.wikipedia.org/wiki/Compresor_(m%C3%A1quina)";
    public static String pressureWord = "Porque se desprecian las pérdidas de presión por rozamiento";
    public static String dafvName;
    /**
     * Built from open ("Abierto") with the count 2, like caseLabel0 but with the other system
     * word.
     */
    public static String caseLabel4;

    public static String onePropertyNotEnough = "You cannot calculate a state with just one property";
    public static String zName = "Altura";
    public static String displacementWorkTitle = "Trabajo disipativo";
    public static String interactiveGraph = "Gráfica interactiva";
    public static String stateLabelText = "Porque la transferencia de calor es despreciable respecto a otras transferencias de energía";
    /**
     * Keeps its XXX marker, which initDerivedStrings does not touch.
     */
    public static String controlSystemRequired = "Para calcular XXX es necesario definir un sistema de control";
    /**
     * Leads caseLabel3, the only case label that uses the word "Mixto".
     */
    public static String groupLabelRow3 = "Mixto";
    public static String page204Title = "Crear un proceso politrópico entre dos estados";
    public static String cycleWizardLabel = "Nuevo ciclo";
    public static String stateTerm = "Saturación";
    public static String butaneName = "Butano";
    public static String fahrenheitLabel = "Fahrenheit";
    public static String rangeText = "https://es.wikipedia.org/wiki/V%C3%A1lvula_de_expansi%C3%B3n";
    public static String secondLinkText = "https://es.wikipedia.org/wiki/Efecto_Joule-Thomson";
    public static String tableEndC = "Similar al compresor, pero la sustancia disminuye su energía cinética (velocidad) en lugar de consumir trabajo";
    /**
     * ratioOfXLabel with its XXX filled by pressureLabel ("Presión").
     */
    public static String rpRatioLabel;
    /**
     * Built from open with the count 3.
     */
    public static String caseLabel5;

    public static String tooManyProperties = "Has seleccionado más de dos propiedades";
    public static String processTitleLabel = "Exergía";
    public static String statePhraseWord = "Es una energía que se introduce y se consume en el sistema";
    public static String grid = "Cuadrícula";
    public static String gasInlet = "Entrada gases";
    public static String systemLabel = "Sistema de control";
    public static String solveExchangerHint = "To solve a heat exchanger means to adjust the transfer of energy between its processes";
    /**
     * Holds an XXX marker not filled in this class.
     */
    public static String page205Template = "El proceso XXX se utiliza cuando no se conoce el tipo del proceso";
    public static String closeCycle = "Cerrar ciclo";
    public static String pressureTerm = "Psatur.";
    public static String isobutaneName = "Isobutano";
    public static String cubicMeter = "Metro cúbico";
    public static String linkText = "https://es.wikipedia.org/wiki/Intercambiador_de_calor";
    public static String enthalpyHelp = "https://es.wikipedia.org/wiki/Proceso_isob%C3%A1rico";
    /**
     * ratioOfXLabel filled with volumeLabel ("Volumen").
     */
    public static String rvRatioLabel;
    /**
     * Assigned only at the end of initDerivedStrings, after every label it combines has been set.
     */
    public static String interactiveGraphFeature;

    public static String step1Heading = "Press on a property and change its value";
    /**
     * Holds "Exergía de flujo". It is the base of affName, afgName, dafvName and deltaAfName, and
     * an entry of statePropertiesFeature.
     */
    public static String afName = "Exergía de flujo";
    public static String internalFriction = "Rozamiento interno";
    public static String normal = "Normal";
    public static String primaryCode4Start = "Entrada compresor";
    public static String systemName = "Sistema";
    public static String connectionDetail = "All the processes have to be isobars";
    public static String page205Subtitle = "Deberás ajustar el balance de energía para calcular las propiedades del proceso";
    public static String page223Title = "Pulsa sobre un estado y arrástralo encima de otro estado para unir sus procesos";
    public static String substanceLabel = "Sustancia";
    public static String co2Label = "Dióxido de carbono";
    public static String liter = "Litro";
    public static String entropyHelp = "https://es.wikipedia.org/wiki/Proceso_isot%C3%A9rmico";
    public static String internalEnergyHelp = "https://es.wikipedia.org/wiki/Proceso_isoc%C3%B3rico";
    public static String mixedHelp = "https://es.wikipedia.org/wiki/Proceso_politr%C3%B3pico";
    /**
     * incrementOfXLabel filled with altitudeTitle ("Entalpía").
     */
    public static String deltaHName;
    public static String statePropertiesFeature;

    public static String step1Text = "This will be the first property of the calculation";
    public static String s0Name = "Entropía supercero";
    public static String electricResistance = "Resistencia eléctrica";
    public static String invisible = "Invisible";
    public static String primaryCode4End = "Entrada turbina";
    public static String systemTerm = "Masa de control";
    public static String selectExchangerTypeHint = "Select the type of heat exchanger according its processes";
    public static String overlapLabel = "Proceso imposible";
    public static String singleHeading = "Ciclo (potencia)";
    public static String substancesLabel = "Sustancias";
    public static String ethaneLabel = "Etano";
    public static String cubicFoot = "Pie cúbico";
    public static String pressureWorkHelp = "https://es.wikipedia.org/wiki/Proceso_isentr%C3%B3pico";
    public static String workHelp = "https://es.wikipedia.org/wiki/Proceso_isoent%C3%A1lpico";
    public static String workNote = "https://es.wikipedia.org/wiki/Efecto_Joule-Thomson";
    public static String deltaSName;
    public static String processPropertiesFeature;

    public static String step2Heading = "Press on another property";
    /**
     * Holds "Calor específico". It is the shared base of cpName and cvName and an entry of
     * statePropertiesFeature.
     */
    public static String separatorLabel = "Calor específico";
    public static String wdWord = "Mezclador de aspas giratorias";
    public static String doubleLabel = "Doble";
    public static String firstPointLabel = "Salida compresor";
    /**
     * Subject to the three-character check in checkLanguage. "MC" has two characters.
     */
    public static String controlMassShort = "MC";
    public static String stateConflictLabel = "No se han podido realizar los ajustes";
    public static String isoline = "Isolínea";
    public static String powerCycleShort = "Ciclo Pot.";
    public static String substanceShort = "Sust.";
    public static String ethyleneName = "Etileno";
    public static String usGallon = "Galón (USA)";
    public static String firstSectionFooter = "https://es.wikipedia.org/wiki/Funci%C3%B3n_de_estado";
    public static String specialRowLabel = "Tipo de ciclo";
    public static String deltaUName;
    public static String automaticCyclesFeature;

    public static String step2Intro = "The property you are editing will be the second property";
    public static String gammaName = "Coeficiente de dilatación adiabática";
    public static String heater = "Calentador";
    public static String logarithmicP = "P logarítmica";
    public static String primaryCode10End = "Salida turbina";
    public static String openTerm = "Volumen de control";
    public static String doneLabel = "Los ajustes del intercambiador se han realizado correctamente";
    public static String isolines = "Isolíneas";
    public static String reverseCycleText = "Ciclo (refrig.)";
    public static String thirdRule = "Fórmula";
    public static String heptaneText = "Heptano";
    public static String meter = "Metro";
    public static String thirdSectionFooter = "https://es.wikipedia.org/wiki/Proceso_termodin%C3%A1mico";
    public static String acidsLabel = "Ácidos";
    public static String angleLabel = "Ángulo";
    public static String deltaAfName;
    public static String systemConfigFeature;

    public static String step2Text = "You may change its value or not";
    public static String compressibilityName = "Factor de compresibilidad";
    public static String tbmVariantName = "Temperatura media";
    public static String logarithmicT = "T logarítmica";
    public static String primaryCode0End = "Expansión";
    /**
     * "VC" is checked against the three-character limit. Lowercased with toLowerCase(), which
     * follows the default locale, it becomes the suffix of wtSubscripted, flowHeatSymbol and
     * controlVolumeEntropySymbol.
     */
    public static String controlVolumeShort = "VC";
    public static String exchangerReady = "Intercambiador preparado para ser ajustado";
    public static String pageTextPrefix = "Tipo de proceso";
    public static String refrigerationCycleShort = "Ciclo Ref.";
    public static String firstLabel = "Masa molecular";
    public static String hexaneText = "Hexano";
    public static String foot = "Pie";
    public static String chlorideLabel = "Cloruro";
    public static String coordinatesLabel = "Coordenadas";
    public static String elementsLabel = "Elementos";
    public static String deltaEkName;
    public static String unitsFeature;

    public static String step3Text = "The state will be calculated with the modified property and the property you are editing";
    public static String reducedPressureName = "Presión reducida";
    public static String meanTemperaturesNote = "Las temperaturas medias sólo se visualizan en diagramas con eje de temperaturas";
    public static String logarithmicV = "v logarítmico";
    public static String gasExpansion = "Expansión gases";
    public static String secondaryRequirementLabel = "Sistema abierto";
    public static String statesMustMatchLabel = "Los procesos deben tener un estado común";
    public static String page224Text = "Escalera";
    /**
     * Holds "Carnot" and opens the cycle list in automaticCyclesFeature. The order of that list is
     * set by the concatenation, not by field declaration order.
     */
    public static String groupFirstItemLabel = "Carnot";
    public static String Pv = "Ecuación de estado";
    public static String isopentaneName = "Isopentano";
    public static String metersPerSecond = "Metros/Segundo";
    public static String frequencyLabel = "Frecuencia";
    public static String ionLabel = "Iones";
    public static String energyChangeTerm;
    public static String substancesFeature;

    public static String flowLabel = "Cálculo de estados, procesos y ciclos";
    public static String reducedTemperatureName = "Temperatura reducida";
    public static String boundaryTemperature = "Temperatura en la frontera";
    public static String deviceName = "Dispositivo";
    public static String adiabaticExpansion = "Expansión adiabática";
    public static String xDetailLabel = "Sistema cerrado";
    public static String statesMustDifferLabel = "Los procesos no pueden tener un estado común";
    public static String page224Title = "Pulsar sobre un estado para duplicar sus procesos adyacentes y crear una escalera de procesos";
    /**
     * One of the cycle names in automaticCyclesFeature. Only titleCode6, titleCode10 and
     * titleCode12 are followed there by an asterisk.
     */
    public static String titleCode1 = "Otto";
    public static String fourthRestrictionLabel = "Gas personalizado";
    public static String methaneLabel = "Metano";
    public static String feetPerSecond = "Pies/Segundo";
    public static String newtonLabel = "Newton";
    public static String pHLabel = "pH";
    public static String reaumurLabel = "Réaumur";
    /**
     * incrementOfXLabel filled with fugacityName, then any lowercase "helmholtz" in the result is
     * recapitalised.
     */
    public static String deltaFName;

    public static String searchHint = "Se pueden buscar sustancias por su nombre, alias o fórmula química";
    public static String reducedVolumeName = "Volumen reducido";
    public static String tbmName = "Temperatura media en la frontera";
    public static String devicesLabel = "Dispositivos";
    public static String primaryCode0Start = "Compresión";
    public static String quantityLabel = "Análisis de unidades";
    public static String massFlowsMustMatchLabel = "Los procesos seleccionados deben tener la misma masa";
    public static String page224Subtitle = "Esta herramienta se utiliza para crear procesos de recalentamiento y de subenfriamiento";
    public static String titleCode2 = "Diesel";
    public static String customSubstanceTitle = "Gas perfecto personalizado";
    public static String gasSecondExampleLabel = "Nitrógeno";
    public static String mol = "Mol";
    public static String redoxLabel = "Redox";
    public static String referenceSourcesLabel = "Libros de Termodinámica más utilizados en las universidades";
    public static String solidLabel = "Sólido";
    public static String deltaFsName;

    public static String stageErrorLabel = "Error tipo proceso";
    /**
     * Holds "Energía libre de Helmholtz". It is the base of deltaFName and is listed in
     * statePropertiesFeature inside the parenthesized potentials.
     */
    public static String fugacityName = "Energía libre de Helmholtz";
    public static String sunPowerName = "Temperatura en el entorno";
    public static String introTitle = "Piensa termodinámicamente";
    public static String primaryCode1Start = "Compresión adiabática";
    public static String units = "Unidades";
    public static String energyBalanceWarning = "No se cumple la ecuación del intercambiador";
    public static String endothermic = "Endotérmico";
    public static String titleCode3 = "Dual-Mixto";
    public static String customSubstanceLabel = "Personalizado";
    public static String octaneName = "Octano";
    public static String kilomol = "Kilomol";
    public static String pressureHint = "https://es.wikipedia.org/wiki/Presi%C3%B3n";
    public static String sourcesLabel = "Bases de datos termodinámicas de referencia";
    public static String standardsLabel = "Normas";
    public static String deltaGName;

    public static String isolineTypeError = "Error tipo isolínea";
    /**
     * Base of deltaFsName, and listed after fugacityName in statePropertiesFeature.
     */
    public static String fsName = "Entropía libre de Helmholtz";
    /**
     * "Tent" is split after its first character: "T" stays the main symbol and "ent" becomes the
     * subscript in sunPowerSymbolHtml. This symbol and the others split the same way must
     * therefore keep at least one character.
     */
    public static String sunPowerSymbol = "Tent";
    public static String introLineOne = "Cada dispositivo térmico efectúa un tipo de proceso diferente, según sus restricciones físicas";
    public static String primaryCode20Middle = "Extracción";
    public static String timeAnalysis = "Análisis de tiempos";
    public static String efficiencyEquationNotMet = "No se cumple la ecuación del rendimiento";
    public static String exothermic = "Exotérmico";
    public static String titleCode4 = "Stirling";
    public static String customSubstanceHint = "Define tu propia sustancia";
    public static String oxygenName = "Oxígeno";
    public static String kilogram = "Kilogramo";
    public static String temperatureHint = "https://es.wikipedia.org/wiki/Temperatura";
    public static String tableSourcesLabel = "Tablas de los principales libros de Termodinámica";
    public static String deltaGsName;

    public static String unsupportedLabel = "Error de tipo";
    /**
     * Base of deltaGName, where any lowercase "gibbs" is recapitalised.
     */
    public static String gName = "Energía libre de Gibbs";
    public static String greenhousePowerName = "Incremento de entropía en el entorno";
    public static String commonExamplesNote = "Éstos son algunos ejemplos habituales, adáptalos a las condiciones específicas de tu ejercicio";
    public static String primaryCode3Middle = "Combustión";
    public static String extraConditionLabel = "Estacionario";
    /**
     * Holds an XXX marker not filled here.
     */
    public static String incompleteConnectionLabel = "XXX debe ser isobaro";
    public static String mixedTitle = "Politrópico";
    public static String groupThirdItemLabel = "Joule-Brayton";
    public static String section9501ModelsLabel = "Modelo";
    public static String pentaneName = "Pentano";
    public static String pound = "Libra";
    public static String waveLabel = "Ondas";
    /**
     * "W" plus the lowercased control-volume short form, so "VC" gives "Wvc". It must be assigned
     * before flowWorkSymbolHtml, which splits it.
     */
    public static String wtSubscripted;

    public static String invalidStateLabel = "Error calculando estado";
    public static String gsName = "Entropía libre de Gibbs";
    /**
     * "Sent" becomes "S" with the subscript "ent" in greenhousePowerSymbolHtml.
     */
    public static String greenhousePowerSymbol = "Sent";
    public static String severalPossibilities = "Varias posibilidades";
    public static String interpolate = "Interpolar";
    public static String transientLabel = "Transitorio";
    /**
     * Contains an XXX marker, as does greaterThanTemplate below; neither is filled here.
     */
    public static String lessThanTemplate = "XXX debe ser endotérmico";
    public static String polytropics = "Politrópicos";
    public static String titleCode6 = "Intercambiador regenerativo";
    public static String combinationLabel = "Modelo de cálculo";
    public static String propaneName = "Propano";
    public static String poundMol = "Libra mol";
    public static String specificVolumeHint = "https://es.wikipedia.org/wiki/Volumen_espec%C3%ADfico";
    /**
     * Becomes "Qvc" and is split by flowHeatSymbolHtml into "Q" and the subscript "vc".
     */
    public static String flowHeatSymbol;

    public static String unitsError = "Error de unidades";
    public static String pressureHeadingLabel = "Presión manométrica";
    public static String sqName = "Flujo de entropía por flujo de calor";
    public static String spaceVarsLabel = "Cilindro-Pistón";
    public static String interpolationTitle = "Interpolación";
    public static String signConventionLabel = "Convenio de signos";
    public static String greaterThanTemplate = "XXX debe ser exotérmico";
    /**
     * Feeds freePolytropicQZero, giving "Politr. libre (Q=0)".
     */
    public static String page204Label = "Politr. libre";
    public static String groupFourthItemLabel = "Rankine";
    public static String infoPanelIntro = "Las sustancias pueden calcularse según distintos modelos matemáticos";
    public static String propanolText = "Propanol";
    public static String joule = "Julio";
    public static String densityHint = "https://es.wikipedia.org/wiki/Densidad";
    /**
     * Derived as "Svc". controlVolumeEntropyHtml splits it after the first character.
     */
    public static String controlVolumeEntropySymbol;

    public static String optionOneHint = "Introduce otra ppopiedad";
    public static String piName = "Presión interna";
    public static String windPowerName = "Entropía generada interna";
    public static String fastExpansion = "Expansión rápida";
    public static String interpolationLabel = "Interpolación";
    public static String convention = "Convenio";
    public static String invalidEfficiencyValue = "Introduzca un valor correcto para el rendimiento";
    public static String process9Label = "Politr. numérica";
    public static String titleCode10 = "Rankine ideal de potencia";
    public static String disclaimerText = "Los valores de las propiedades dependen del modelo de cálculo";
    public static String propyleneName = "Propileno";
    public static String kilojoule = "Kilojulio";
    public static String internalEnergyHint = "https://es.wikipedia.org/wiki/Energ%C3%ADa_interna";
    /**
     * Unlike the other HTML symbols, it is not built from a field. It is always the fixed
     * "<html>P<sub>m</sub>".
     */
    public static String pmSymbolHtml;

    public static String zoomAdjustHint = "Utilizar zoom y ajustar manualmente sobre el diagrama";
    /**
     * Holds "Compresibilidad" and is the base of both ktName and ksName.
     */
    public static String compressibility = "Compresibilidad";
    /**
     * "Sgi" is split into "S" and the subscript "gi" for windPowerSymbolHtml.
     */
    public static String windPowerSymbol = "Sgi";
    public static String altFinalWord = "Compresión rápida";
    public static String singleInterpolationLabel = "1 dimensión";
    public static String signConventionDetail = "Convenio positivo";
    /**
     * Filled in place by initDerivedStrings, so the template is overwritten by its result. After
     * the first call its markers are gone, and a later call cannot re-fill it with new values
     * unless the template text is set again.
     */
    public static String definitionsIntro = "XXX is obtained when the endothermic process reaches the hottest temperature YYY or when the exothermic process reaches the coolest temperature ZZZ";
    public static String page204Subtitle = "Los procesos politrópicos sólo pueden utilizarse con las ecuaciones de gas ideal";
    public static String titleCode11 = "Rankine con recalentamiento";
    public static String section9202Intro = "El modelo de cálculo de esta sustancia no tiene cambio de fase ni estados de saturación";
    public static String carbonMonoxideName = "Monóxido de carbono";
    public static String kilocalorie = "Kilocaloría";
    public static String enthalpyHint = "https://es.wikipedia.org/wiki/Entalp%C3%ADa";
    /**
     * With wtSubscripted = "Wvc", this becomes "<html>W<sub>vc</sub>".
     */
    public static String flowWorkSymbolHtml;

    public static String phaseConflict = "No se puede fijar el título en un estado alejado del domo de saturación";
    public static String alphaVName = "Dilatación volumétrica";
    public static String oceanPowerName = "Entropía generada externa";
    public static String stateHeader = "Porque el movimiento es tan rápido que la transferencia de calor es despreciable";
    public static String doubleInterpolationLabel = "2 dimensiones";
    public static String signConventionSummary = "Convenio negativo";
    /**
     * Overwritten in place with its XXX filled, so the marker exists only until the first
     * initDerivedStrings call.
     */
    public static String assumptionIntro = "The two processes simultaneously reach their limit temperatures with the same XXX";
    public static String section9302Note = "Los procesos politrópicos sólo pueden utilizarse con las ecuaciones de gas ideal";
    public static String titleCode12 = "Rankine básico de refrigeración";
    public static String firstTypeExamples = "Sustancias puras";
    public static String acetyleneText = "Acetileno";
    public static String kilowattHour = "Kilovatio-hora";
    public static String entropyHint = "https://es.wikipedia.org/wiki/Entrop%C3%ADa";
    /**
     * With flowHeatSymbol = "Qvc", this becomes "<html>Q<sub>vc</sub>".
     */
    public static String flowHeatSymbolHtml;

    public static String onlyProcessesInBalance = "Sólo se pueden añadir procesos al cálculo de balances";
    public static String capitalCName = "Velocidad del sonido";
    /**
     * "Sge" is split into "S" and the subscript "ge" for oceanPowerSymbolHtml.
     */
    public static String oceanPowerSymbol = "Sge";
    public static String primaryCode1End = "Explosión";
    public static String linearInterpolationTitle = "Interpolación lineal";
    public static String signConventionIntro = "Las ecuaciones son distintas pero su significado es el mismo, Sorprendente ¿no?";
    /**
     * Overwritten in place like definitionsIntro. Only its XXX or xxx marker is filled.
     */
    public static String contradictionIntro = "The process with lower pressure is the first to reach the temperature limit, so XXX has to be calculated on this process";
    /**
     * Holds "Isóbaro" and is the parenthesized tag of cpName.
     */
    public static String isothermalWord = "Isóbaro";
    public static String titleCode20 = "Intercambiador cerrado";
    public static String azeotrope = "Azeótropo";
    public static String hydrogenAtomName = "Hidrógeno monoatómico";
    public static String btu = "B.T.u.";
    public static String aHint = "https://es.wikipedia.org/wiki/Exerg%C3%ADa";
    /**
     * Built from controlVolumeEntropySymbol, giving "<html>S<sub>vc</sub>" for "Svc".
     */
    public static String controlVolumeEntropyHtml;

    public static String property = "Propiedad";
    public static String qualityName = "Título de vapor";
    public static String oceanSurfacePowerName = "Incremento de entropía del sistema";
    public static String startStateWord = "Porque es intercambio de calor tan rápido que el cambio de volumen es despreciable";
    public static String logarithmicInterpolation = "Interpolación logarítmica";
    public static String signConventionNote = "Algunos libros consideran que el trabajo que realiza una máquina es positivo";
    /**
     * Its XXX marker is left in the text.
     */
    public static String enthalpyFactTemplate = "Ten en cuenta que XXX, por lo que tener la misma temperatura implica tener la misma entalpía";
    public static String conditionWord = "Isóbaros";
    public static String titleCode21 = "Intercambiador abierto";
    public static String firstTypeName = "Mezcla azeotrópica";
    public static String hydrogenText = "Hidrógeno";
    public static String watt = "Vatio";
    public static String heatedLabel = "Vapor sobrecalentado";
    public static String partialAltLabel = "Mezcla";
    /**
     * "<html>T<sub>ent</sub>" from sunPowerSymbol.
     */
    public static String sunPowerSymbolHtml;

    public static String tipsLabel = "Propiedades";
    public static String extraNote = "Calidad del vapor";
    /**
     * "Ssis" is split into "S" and the subscript "sis" for oceanSurfacePowerSymbolHtml.
     */
    public static String oceanSurfacePowerSymbol = "Ssis";
    public static String combinedWord = "Caja rígida";
    public static String balanceLabel = "Balance";
    public static String signConventionNoteEnd = "Es decir que un trabajo positivo disminuye la energía del sistema";
    /**
     * Holds "Isócoro" and is the parenthesized tag of cvName.
     */
    public static String constantWord = "Isócoro";
    public static String titleCode22 = "2 intercambiadores (cerrado+cerrado)";
    /**
     * Source of kind1Prefix, which takes the initials of its first two words, so "Gas perfecto"
     * gives "GP ". It must not end with a space, or the character read after the space falls past
     * the end of the string.
     */
    public static String perfectGasLabel = "Gas perfecto";
    public static String nitrogenAtomText = "Nitrógeno monoatómico";
    public static String kilowatt = "Kilovatio";
    public static String unchangedLabel = "Líquido comprimido";
    public static String optionThreeHint = "Selecciona otra sustancia";
    /**
     * stateLabel followed by one space. The trailing space lets a state number be appended
     * directly.
     */
    public static String pointPrefix;
    public static String greenhousePowerSymbolHtml;

    public static String variableProperty = "Propiedad variable";
    public static String phaseLabel = "Zona";
    public static String suName = "Incremento de entropía del universo";
    public static String startHeading = "Porque el volumen de la sustancia permanece constante";
    public static String balancesLabel = "Balances";
    public static String signConventionExtra = "Otros libros consideran que toda la energía que entra a una máquina es positiva";
    public static String twoPropertiesLabel = "Estados";
    public static String isochorics = "Isócoros";
    public static String titleCode23 = "2 intercambiadores (cerrado+abierto)";
    public static String perfect = "Perfecto";
    public static String nitricOxideName = "Monóxido de nitrógeno";
    public static String horsepowerInternational = "Cab. vapor (INT)";
    public static String gasConstantNote = "Es igual a la constante universal de los gases dividida entre la masa molecular";
    /**
     * procedureLabel with a trailing space, whereas processLabel below is the same text without
     * it.
     */
    public static String linkLabel;
    public static String windPowerSymbolHtml;

    public static String fixedProperty = "Propiedad fija";
    public static String nName = "Indice politropía";
    public static String entropySystemSurroundingsUniverse = "Entropía sistema/entorno/universo";
    public static String reversibleWord = "Caja con pared móvil";
    public static String resultTerm = "Balance de masa";
    public static String signConventionExtraEnd = "Es decir que un trabajo positivo aumenta la energía del sistema";
    public static String stateLabelShort = "Est.";
    /**
     * Holds "Isotermo" and is the parenthesized tag of ktName.
     */
    public static String isothermalLabel = "Isotermo";
    public static String titleCode31 = "Rankine regenerativo";
    public static String firstRestrictionLabel = "Gases perfectos";
    public static String oxygenAtomText = "Oxígeno monoatómico";
    public static String horsepowerUk = "Cab. vapor (UK)";
    public static String heatCapacityNote = "Calores específicos a presión constante y a volumen constante";
    public static String spareYp = "";
    public static String processLabel;
    public static String oceanPowerSymbolHtml;

    public static String fixOneProperty = "Fijar una de las propiedades a calcular";
    /**
     * Listed in unitsFeature with its mass units.
     */
    public static String massName = "Masa";
    public static String generatedEntropies = "Entropías generadas";
    public static String adiabaticWord = "Globo";
    public static String andWord = "Balance de energía";
    public static String onNumeratorHint = "Trabajo producido por el sistema";
    public static String isothermals = "Isotermos";
    public static String titleCode32 = "Refrigeración por compresión";
    public static String pureGroupLabel = "Gases nobles";
    public static String hydroxylText = "Hidróxido";
    public static String btuPerSecond = "BTu por segundo";
    public static String spareZo = "";
    public static String spareZp = "";
    /**
     * "P " followed by fixedLabel. It is the first of the seven fixed-property labels assigned in
     * initDerivedStrings.
     */
    public static String fixedP;
    public static String oceanSurfacePowerSymbolHtml;

    /**
     * Declared final with a literal value, so neither initDerivedStrings nor a reload can reassign
     * it, unlike every other field here.
     */
    public static final String vqSymbolHtml = "<html>Zona";

    static {
        // Static initializers run in textual order, so this block must stay after every field
        // declaration. Placed earlier, initDerivedStrings would read the later fields as null.
        // LanguageStrings is initialized before this class, so the inherited labels are already
        // set when this runs.
        initDerivedStrings();
    }

    /**
     * Only reports. An overlong short form is printed to standard output and the derivation
     * carries on using it. A null short form would instead throw NullPointerException from
     * length().
     */
    public static void checkLanguage() {
        // The control-massName short form is kept to three characters or fewer, presumably because it
        // is shown in a narrow slot; "MC" passes.
        if (controlMassShort.length() > 3) {
            System.out.println("Error CLang analSistMasa_mini: " + controlMassShort);
        }
        // Same three-character limit for the control-volumeLabel short form; it also becomes the
        // subscript of the Wvc, Qvc and Svc symbols built below.
        if (controlVolumeShort.length() > 3) {
            System.out.println("Error CLang analSistVol_mini: " + controlVolumeShort);
        }
    }

    /**
     * Rebuilds the derived fields after StringLoader reloads the plain ones: LanguageStrings' own
     * constants first (numberXyPattern becomes its XXX/YYY form), then this class's.
     */
    public static void initConstants() {
        // The order matters: initDerivedStrings reads inherited values such as stateLabel,
        // procedureLabel, fixedLabel and numberXyPattern, so they must be rebuilt first.
        LanguageStrings.initConstants();
        // Also reruns checkLanguage, because initDerivedStrings starts with it.
        initDerivedStrings();
    }

    /** Constantes usando otras constantes */
    public static void initDerivedStrings() {
        // Runs before controlVolumeShort is lowercased into the process symbols further down, so a
        // too-long value is reported before it reaches them.
        checkLanguage();

        // Builds the symbol of the greatest altitudeTitle change: the Greek capital delta, "H", then
        // the subscripted maximum label.
        String maximumDelta = "\u0394H" + HtmlUtil.subscript(maximumLabel);
        // Fills the three placeholders of the note: the delta symbol and the stateLabel labels marked
        // c' and a'. With stateLabel = "Estado" this gives "(Estado[c'])" and "(Estado[a'])".
        definitionsIntro = definitionsIntro.replace("XXX", maximumDelta).replace("YYY", "(" + stateLabel + "[c'])").replace("ZZZ", "(" + stateLabel + "[a'])");
        // Repeats the substitution for lowercase markers, so a template written with xxx, yyy and
        // zzz is filled as well. Any markers in the other case are left as they are.
        definitionsIntro = definitionsIntro.replace("xxx", maximumDelta).replace("yyy", "(" + stateLabel + "[c'])").replace("zzz", "(" + stateLabel + "[a'])");
        // Both marker cases get the same maximum-delta symbol. assumptionIntro has a single marker
        // and needs no YYY or ZZZ step.
        assumptionIntro = assumptionIntro.replace("XXX", maximumDelta).replace("xxx", maximumDelta);
        // Filled in place like the two templates above, with only the delta symbol.
        contradictionIntro = contradictionIntro.replace("XXX", maximumDelta).replace("xxx", maximumDelta);

        // This is text concatenation because stateLabel is a String. With a char on both sides of
        // +, the two values would be added as numbers.
        pointPrefix = stateLabel + ' ';
        // linkLabel keeps a trailing space for appending, while processLabel on the next line is
        // the bare procedureLabel.
        linkLabel = procedureLabel + ' ';
        processLabel = procedureLabel;
        // Each fixed-property label is the property letter, a space and the inherited fixedLabel.
        // fixedP, for example, is "P " followed by fixedLabel.
        fixedP = "P " + fixedLabel;

        fixedT = "T " + fixedLabel;
        fixedV = "v " + fixedLabel;
        hShiftSymbol = "h " + fixedLabel;
        sShiftSymbol = "s " + fixedLabel;
        fixedU = "u " + fixedLabel;
        fixedX = "X " + fixedLabel;
        // Heat-capacity and compressibility labels name the constrained procedureLabel in parentheses,
        // e.g. "Calor específico (Isóbaro)".
        cpName = separatorLabel + " (" + isothermalWord + ")";
        cvName = separatorLabel + " (" + constantWord + ")";
        ktName = compressibility + " (" + isothermalLabel + ")";
        ksName = compressibility + " (" + isentropicLabel + ")";
        // Saturation labels append the phase in parentheses. liquidLabel is "líquido" in lowercase
        // while vaporPhase is "Vapor", so the two results differ in case.
        tfName = temperatureLabel + " (" + liquidLabel + ")";
        tgName = temperatureLabel + " (" + vaporPhase + ")";
        vfName = volumeLabel + " (" + liquidLabel + ")";
        vgName = volumeLabel + " (" + vaporPhase + ")";
        dfName = densityName + " (" + liquidLabel + ")";
        dgName = densityName + " (" + vaporPhase + ")";
        hfName = altitudeTitle + " (" + liquidLabel + ")";
        hgName = altitudeTitle + " (" + vaporPhase + ")";
        sfName = entropyLabel + " (" + liquidLabel + ")";
        sgName = entropyLabel + " (" + vaporPhase + ")";
        ufName = windTitle + " (" + liquidLabel + ")";
        ugName = windTitle + " (" + vaporPhase + ")";
        // affName uses afName ("Exergía de flujo"), giving "Exergía de flujo (líquido)". afgName
        // follows with "(Vapor)".
        affName = afName + " (" + liquidLabel + ")";
        afgName = afName + " (" + vaporPhase + ")";
        // vaporizationOf has an XXX placeholder, so this yields a label such as the altitudeTitle name
        // followed by "de vaporización".
        dhvName = replaceXxx(vaporizationOf, altitudeTitle);
        dsvName = replaceXxx(vaporizationOf, entropyLabel);
        duvName = replaceXxx(vaporizationOf, windTitle);
        dafvName = replaceXxx(vaporizationOf, afName);
        // Two ratio labels come from the same ratioOfXLabel template, filled with pressureLabel
        // here and volumeLabel on the next line.
        rpRatioLabel = replaceXxx(ratioOfXLabel, pressureLabel);
        rvRatioLabel = replaceXxx(ratioOfXLabel, volumeLabel);
        // Each delta name fills incrementOfXLabel with one property label. deltaHName, for
        // example, gets "Entalpía".
        deltaHName = replaceXxx(incrementOfXLabel, altitudeTitle);
        deltaSName = replaceXxx(incrementOfXLabel, entropyLabel);
        deltaUName = replaceXxx(incrementOfXLabel, windTitle);
        deltaAfName = replaceXxx(incrementOfXLabel, afName);
        deltaEkName = replaceXxx(incrementOfXLabel, spinTitle);
        energyChangeTerm = replaceXxx(incrementOfXLabel, spinRateTitle);
        // The replace recapitalises "helmholtz" only if the filled text contains it in lowercase.
        // With fugacityName already spelled "Helmholtz", it matters only when the filled result
        // comes out in lowercase. The Gibbs lines below work the same way.
        deltaFName = replaceXxx(incrementOfXLabel, fugacityName).replace("helmholtz", "Helmholtz");
        deltaFsName = replaceXxx(incrementOfXLabel, fsName).replace("helmholtz", "Helmholtz");
        deltaGName = replaceXxx(incrementOfXLabel, gName).replace("gibbs", "Gibbs");
        deltaGsName = replaceXxx(incrementOfXLabel, gsName).replace("gibbs", "Gibbs");
        // Process-symbol suffixes come from the lowercased control-volumeLabel short form, so "VC"
        // gives "Wvc", "Qvc" and "Svc".
        wtSubscripted = "W" + controlVolumeShort.toLowerCase();
        flowHeatSymbol = "Q" + controlVolumeShort.toLowerCase();
        controlVolumeEntropySymbol = "S" + controlVolumeShort.toLowerCase();
        // A fixed string rather than one split from a symbol field. It is the only HTML symbol
        // here whose subscript is not derived.
        pmSymbolHtml = "<html>P<sub>m</sub>";

        // substring(0, 1) takes the main letter and substring(1) the rest as the subscript, so
        // "Wvc" gives "<html>W<sub>vc</sub>". A one-character symbol gives an empty subscript, and
        // an empty one throws StringIndexOutOfBoundsException.
        flowWorkSymbolHtml = "<html>" + wtSubscripted.substring(0, 1) + "<sub>" + wtSubscripted.substring(1) + "</sub>";
        flowHeatSymbolHtml = "<html>" + flowHeatSymbol.substring(0, 1) + "<sub>" + flowHeatSymbol.substring(1) + "</sub>";
        controlVolumeEntropyHtml = "<html>" + controlVolumeEntropySymbol.substring(0, 1) + "<sub>" + controlVolumeEntropySymbol.substring(1) + "</sub>";
        // The same split applied to the fixed two- to four-letter symbols: "Tent" gives
        // "<html>T<sub>ent</sub>" and "Sgi" gives "<html>S<sub>gi</sub>".
        sunPowerSymbolHtml = "<html>" + sunPowerSymbol.substring(0, 1) + "<sub>" + sunPowerSymbol.substring(1) + "</sub>";
        greenhousePowerSymbolHtml = "<html>" + greenhousePowerSymbol.substring(0, 1) + "<sub>" + greenhousePowerSymbol.substring(1) + "</sub>";
        windPowerSymbolHtml = "<html>" + windPowerSymbol.substring(0, 1) + "<sub>" + windPowerSymbol.substring(1) + "</sub>";
        oceanPowerSymbolHtml = "<html>" + oceanPowerSymbol.substring(0, 1) + "<sub>" + oceanPowerSymbol.substring(1) + "</sub>";
        oceanSurfacePowerSymbolHtml = "<html>" + oceanSurfacePowerSymbol.substring(0, 1) + "<sub>" + oceanSurfacePowerSymbol.substring(1) + "</sub>";

        // Abbreviation from the initials of the first two words, e.g. "Gas perfecto" -> "GP "
        kind1Prefix = perfectGasLabel.indexOf(" ")>0
                ?(perfectGasLabel.charAt(0)+""+perfectGasLabel.charAt(perfectGasLabel.indexOf(" ")+1)).toUpperCase()+" "
                :"PG ";
        // Only the first space counts, so words after the second are ignored. A label with no
        // space, or whose first space is at index 0, gets the fixed "IG ". A label ending in a
        // space throws StringIndexOutOfBoundsException from charAt. "Gas ideal" gives 'G' and 'i',
        // upper-cased to "GI ".
        kind2Prefix = idealGasLabel.indexOf(" ")>0
                ?(idealGasLabel.charAt(0)+""+idealGasLabel.charAt(idealGasLabel.indexOf(" ")+1)).toUpperCase()+" "
                :"IG ";

        // Greek eta marks first-law efficiencyHeading and Greek epsilon marks second-law efficiencyHeading, each
        // followed by the short principle label in parentheses.
        firstLawEfficiencyLabel = "\u03b7 (" + firstLawShort + "):";
        // Built with the same layout as the first-law label. Only the Greek letter and the short
        // principle label change.
        secondLawEfficiencyLabel = "\u03b5 (" + secondLawShort + "):";
        // COP1 is tied to the heatWord-altEnergyText short form and COP2 to the refrigerator short form. The
        // same numbering is used in the formulas below.
        heatingCopLabel = "COP1 (" + heatPumpShort + "):";
        // Both COP labels end with a colon, like the efficiency labels above them.
        coolingCopLabel = "COP2 (" + refrigMachineShort + "):";

        // Each thirdRule has a plain and an "Alt" form that differ only by a leading minus. The two
        // cover the two sign conventions for totalsLabel, so editing one usually means editing its pair.
        thermalEfficiencyFormula = "<html>\u03b7 = \u2211W / \u2211Q\u207a";
        thermalEfficiencyFormulaAlt = "<html>\u03b7 = -\u2211W / \u2211Q\u207a";
        exergyEfficiencyFormula = "<html>\u03b5 = \u2211W / \u2211A<sub>Q\u207a";
        exergyEfficiencyFormulaAlt = "<html>\u03b5 = -\u2211W / \u2211A<sub>Q\u207a";
        heatingCopFormula = "<html>COP1 = \u2211Q\u207b / \u2211W";
        heatingCopFormulaAlt = "<html>COP1 = -\u2211Q\u207b / \u2211W";
        coolingCopFormula = "<html>COP2 = -\u2211Q\u207a / \u2211W";
        coolingCopFormulaAlt = "<html>COP2 = \u2211Q\u207a / \u2211W";

        // Gives "Politr. libre (Q=0)". The next two lines give "Adiabático (Isoentrópico)" and
        // "Isoentálpico (Q=W=0)".
        freePolytropicQZero = page204Label + " (Q=0)";
        adiabaticIsentropic = heatFlowWord + " (" + isentropicLabel + ")";
        isenthalpicQWZero = isenthalpicLabel + " (Q=W=0)";

        // The unit-systemName names are fixed symbol strings and are not translated.
        kgPerKmol = "kg/kmol";
        molBarKLtrJ = "mol-bar-K-ltr-J";
        kmolBarKM3KJ = "kmol-bar-K-m\u00b3-kJ";
        kgBarKM3KJ = "kg-bar-K-m\u00b3-kJ";
        lbPsiaFtBtu = "lb-psia-\u00baF-ft\u00b3-BTU";

        // Gives "Intercambiadores...".
        heatExchangersEllipsis = heatExchangersList + "...";
        // Gives "Turbina gas" with "Regenerativo" in parentheses through parenthesizeWithSpace.
        // steamTurbineLabel on the next line is a plain copy of steamTurbine.
        gasTurbineLabel = gasTurbine + parenthesizeWithSpace(regenerative, false);
        steamTurbineLabel = steamTurbine;
        // numberXyPattern is filled with a count and inputsLabel, then appended in parentheses to
        // a system word. Counts 2 and 3 pair with "Cerrado", "Mixto" and "Abierto" in the four
        // case labels.
        caseLabel0 = closed + parenthesizeWithSpace(replaceXxxAndYyy(numberXyPattern, "2", inputsLabel), false);
        caseLabel3 = groupLabelRow3 + parenthesizeWithSpace(replaceXxxAndYyy(numberXyPattern, "3", inputsLabel), false);
        caseLabel4 = open + parenthesizeWithSpace(replaceXxxAndYyy(numberXyPattern, "2", inputsLabel), false);
        caseLabel5 = open + parenthesizeWithSpace(replaceXxxAndYyy(numberXyPattern, "3", inputsLabel), false);

        // The list passed for XXX names axis pairs joined by hyphens: "Presión-Volumen,
        // Temperatura-Entropía, Entalpía-Entropía...".
        interactiveGraphFeature = replaceXxxNoAutoCase(interactiveGraphDescription, pressureLabel + "-" + volumeLabel + ", " + temperatureLabel + "-" + entropyLabel + ", " + altitudeTitle + "-" + entropyLabel + "...");
        // Reads ktName and ksName, so this line has to stay after the lines that build them. The
        // potentials are grouped in parentheses by parenthesizeWithSpace.
        statePropertiesFeature = replaceXxxNoAutoCase(statePropertiesDescription, pressureLabel + ", " + temperatureLabel + ", " + volumeLabel + ", " + windTitle + ", " + altitudeTitle + ", " + entropyLabel + ", " + processTitleLabel + ", " + afName + ", " + separatorLabel + ", " + gammaName + ", " + compressibilityName + ", " + propertyDetailLabel + ", " + thermodynamicPotentials +
            parenthesizeWithSpace(fugacityName + ", " + fsName + ", " + gName + ", " + gsName, false) + pressureHeadingLabel + ", " + alphaVName + ", " + ktName + ", " + ksName + ", " + qualityName + ", " + stateTerm);
        // The list passed in holds heatWord, totalsLabel and the three work labels, in that order.
        processPropertiesFeature = replaceXxxNoAutoCase(processPropertiesDescription, heatWord + ", " + totalsLabel + ", " + spaceDirectionLabel + ", " + timeDirectionLabel + ", " + energyEquationsLabel);
        // The cycle names are joined in a fixed order. The asterisk after three of them matches
        // the asterisk that cyclesAutomaticDescription already ends with.
        automaticCyclesFeature = replaceXxxNoAutoCase(cyclesAutomaticDescription, groupFirstItemLabel + ", " + titleCode1 + ", " + titleCode2 + ", "
                + titleCode3 + ", " + titleCode4 + ", " + groupThirdItemLabel + ", "
                + titleCode6 + "*, " + titleCode10 + "*, " + titleCode12 +"*");
        // Fills the placeholder with both sign-convention forms of the first law. &#8710; is an
        // HTML entity for the increment sign, so it only renders where the text is shown as HTML.
        systemConfigFeature = replaceXxxNoAutoCase(systemConfigDescription, "&#8710;U = Q - W, &#8710;U = Q + W");
        // The heading goes through HtmlUtil.bold. The unit abbreviations in parentheses are
        // literal and are not taken from the unit-name fields such as bar or kilopascal.
        unitsFeature = HtmlUtil.bold(unitsLabel) + ": " + pressureLabel + " (bar, at, atm, kPa, MPa, psia), " + temperatureLabel + " (K, C, R, F), " + volumeLabel + " (m3, ltr, ft3, gal), " + massName + " (mol, kmol, kg, lb, lbmol), "
            +
        unitsHeadingLabel + " (J, kJ, kc, kWh, BTu), " + powerLabel + " (W, kW, hp(UK), hp(US), BTus, BTUh).";
        // Refrigerant designations are literal codes and are not translated; every other substanceLabel
        // name comes from its own label field.
        substancesFeature = HtmlUtil.bold(substancesLabel) + ": " + waterText + ", " + airText + ", " + ammoniaText + ", " + carbonMonoxideName + ", " + co2Label + ", " + butaneName + ", " + isobutaneName + ", "
            + ethaneLabel + ", " + heptaneText + ", " + hexaneText + ", " + methaneLabel + ", " + octaneName + ", " + pentaneName + ", " + isopentaneName + ", " + acetyleneText + ", "
            + ethyleneName + ", " + propyleneName + ", " + "R-11, R-12, R-13, R-14, R-22, R-23, R-32, SES36, R-114, R-123, R-134A, R-C318, R-404A, HP-62, R-407C, AC-9000, R-410A, R-500, R-502, R-507A, " +
            propanolText + ", " + hydrogenText + ", " + gasSecondExampleLabel + ", " + oxygenName + ", " + nitricOxideName + ", " + hydroxylText + ", " + chlorineText + ", " + fluorineName + ", " + hydrogenBromideText + ", "
            + hydrogenChlorideName + ", " + hydrogenIodideName + ", " + hydrogenSulfideName + ", " + sulfurDioxideText + ", " + heliumLabel + ", " + neonText + ", " + argonText + ", " + kryptonText + ", " + xenonName + ", " + radonText;
    }
}
