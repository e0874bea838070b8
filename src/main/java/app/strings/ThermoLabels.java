package app.strings;

import app.util.HtmlUtil;

/**
 * Holds the Spanish UI labels as mutable static fields; fields declared without an initializer are
 * null until initDerivedStrings fills them from other labels.
 */
public abstract class ThermoLabels extends LanguageStrings {
    public static String chooseDisplayProperties = "Elige las propiedades que quieres mostrar";
    public static String massFlow = "Flujo másico";
    public static String efficiency = "Rendimiento";
    public static String whyConstantPressure = "Porque la presión interior es igual a una presión exterior constante";
    public static String entropyBalance = "Balance de entropía";
    public static String workProduced = "Trabajo producido";
    public static String tapGraphNewState = "Pulsa sobre la gráfica para crear un nuevo estado";
    public static String isentropic = "Isoentrópico";
    public static String cycleEditor = "Editor de ciclos";
    public static String idealGas = "Gas ideal";
    public static String chlorine = "Cloro";
    public static String btuPerHour = "BTu por hora";
    public static String emptyAo = "";
    public static String emptyAp = "";
    public static String fixedT;
    public static String perfectGasAbbrev;

    public static String thermoPropertiesList = "Lista de propiedades termodinámicas";
    public static String perUnitMass = "Por unidad de masa";
    public static String efficiencies = "Rendimientos";
    public static String otherControlMassTypes = "Son otros tipos de sistemas de masa de control";
    public static String exergyBalance = "Balance de exergía";
    public static String producedLabel = "Producido";
    public static String fixedPropertyState = "Estado con propiedades fijas";
    public static String isentropicAlt = "Isoentrópico";
    public static String dataMismatchHint = "Si los datos de tu ejercicio no coinciden con esta configuración, entonces puedes cambiar los datos en la gráfica después de crear el ciclo";
    public static String ideal = "Ideal";
    public static String fluorine = "Flúor";
    public static String thermoCalculatorTitle = "Calculadora termodinámica";
    public static String emptyBo = "";
    public static String emptyBp = "";
    public static String fixedV;
    public static String idealGasAbbrev;

    public static String thermoEquationsList = "Lista de ecuaciones termodinámicas";
    public static String glideTemperature = "Temperatura de deslizamiento";
    public static String efficiencyLabel = "Eficiencia";
    public static String behaviorSimilarTo = "Su comportamiento y ecuaciones son similares a las de XXX";
    public static String balanceDependsOnConfig = "Las ecuaciones y valores de los balances dependen de la configuración";
    public static String workConsumedBySystem = "Trabajo consumido por el sistema";
    public static String intermediateState = "Estado intermedio";
    public static String adiabatic = "Adiabático";
    public static String controlSystemWork = "El sistema de control determina las ecuaciones para calcular el trabajo del ciclo";
    public static String idealGases = "Gases ideales";
    public static String hydrogenBromide = "Bromuro de hidrógeno";
    public static String thermoForStudents = "Termodinámica para estudiantes";
    public static String emptyCo = "";
    public static String emptyCp = "";
    public static String fixedH;
    public static String firstLawEfficiencyLabel;

    public static String statePropertiesTitle = "Propiedades de estado";
    public static String initialVolume = "Volumen inicial";
    public static String efficiencyAuto = "Rendimiento (automatico)";
    public static String pipe = "Tubería";
    public static String configCheckHint = "Asegúrate de que has elegido correctamente la configuración de tu ejercicio";
    public static String workConsumed = "Trabajo consumido";
    public static String moveState = "Mover estado";
    public static String adiabaticsList = "Adiabáticos";
    public static String cycleTypicallyConfigured = "Este ciclo suele configurarse como XXX";
    public static String realSubstance = "Sustancia real";
    public static String hydrogenChloride = "Cloruro de hidrógeno";
    public static String steamTablesDescription = "Calculadora termodinámica de tablas de vapor de agua, refrigerantes y más";
    public static String emptyDo = "";
    public static String emptyDp = "";
    public static String fixedS;
    public static String secondLawEfficiencyLabel;

    public static String processPropertiesTitle = "Propiedades de proceso";
    public static String finalVolume = "Volumen final";
    public static String efficiencyManual = "Rendimiento (manual)";
    public static String pipes = "Tuberías";
    public static String tempEqualsBoundaryNote = "XXX debe ser igual a la termperatura media en la frontera del proceso reversible";
    public static String consumedLabel = "Consumido";
    public static String criticalPoint = "Punto crítico";
    public static String isenthalpicLabel = "Isoentálpico";
    public static String basicCycles = "Ciclos básicos";
    public static String realLabel = "Real";
    public static String hydrogenIodide = "Yoduro de hidrógeno";
    public static String educationalAppDescription = "XXX es una App educativa para resolver rápidamente tus ejercicios de Termodinámica";
    public static String emptyEo = "";
    public static String emptyEp = "";
    public static String fixedU;
    public static String heatingCopLabel;

    public static String cycleProperties = "Propiedades de ciclo";
    public static String energy = "Energía";
    public static String heatPump = "Bomba de calor";
    public static String turbine = "Turbina";
    public static String energiesEnterExit = "Aquí puedes calcular las energías que entran o salen de un proceso";
    public static String heatExpelledBySystem = "Calor expulsado por el sistema";
    public static String criticalPressureShort = "Pcrítica";
    public static String isenthalpicsList = "Isoentálpicos";
    public static String advancedCycles = "Ciclos avanzados";
    public static String realSubstancesList = "Sustancias reales";
    public static String hydrogenSulfide = "Sulfuro de hidrógeno";
    public static String objectiveDescription = "El objetivo es estimular tu aprendizaje con una potente herramienta que facilita la comprensión de la asignatura";
    public static String emptyFo = "";
    public static String emptyFp = "";
    public static String fixedX;
    public static String coolingCopLabel;

    public static String reducedProperties = "Propiedades reducidas";
    public static String power = "Potencia";
    public static String heatPumpShort = "Bomba calor";
    public static String pump = "Bomba";
    public static String energyTransformedText = "La energía XXX se ha transformado en YYY";
    public static String heatExpelled = "Calor expulsado";
    public static String criticalPressureAbbrev = "Pcrít.";
    public static String constantTitle = "Título cte.";
    public static String advancedCyclesPhaseChange = "Ciclos avanzados con cambios de fase o intercambiadores de calor";
    public static String refrigerants = "Refrigerantes";
    public static String sulfurDioxide = "Dióxido de azufre";
    public static String mainFeatures = "Principales características";
    public static String emptyGo = "";
    public static String emptyGp = "";
    public static String specificHeatIsobaric;
    public static String thermalEfficiencyFormula;

    public static String thermodynamicPotentials = "Potenciales termodinámicos";
    public static String saturatedLiquid = "Líquido saturado";
    public static String refrigerationMachine = "Máquina frigorífica";
    public static String compressor = "Compresor";
    public static String modifyPropertyRecalc = "Modificar esta propiedad implica recalcular el estado";
    public static String producedShort = "Producido";
    public static String criticalTempShort = "Tcrítica";
    public static String unknownLabel = "Desconocido";
    public static String createCycle = "Crear ciclo";
    public static String refrigerantsToExtinguish = "Refrigerantes a extinguir";
    public static String helium = "Helio";
    public static String calcDescriptionHtml = "<b>Cálculo de estados, procesos y ciclos</b> de planteamientos teóricos o instalaciones termodinámicas de libre diseño";
    public static String emptyHo = "";
    public static String emptyHp = "";
    public static String specificHeatIsochoric;
    public static String exergyEfficiencyFormula;

    public static String intensiveProperties = "Propiedades intensivas";
    public static String liquidLabel = "líquido";
    public static String refrigMachineShort = "Máq. frig.";
    public static String nozzle = "Tobera";
    public static String processXxxSense = "El proceso XXX sirve para resolver cualquier balance de energía";
    public static String heatAbsorbedBySystem = "Calor absorbido  por el sistema";
    public static String criticalTempAbbrev = "Tcrít.";
    public static String compression = "Compresión";
    public static String newCycleReady = "Ya se puede crear el nuevo ciclo";
    public static String alkanes = "Alcanos";
    public static String neon = "Neón";
    public static String educationalAidsDescription = "<b>Ayudas educativas</b>: Recordatorios rápidos sobre conceptos y fórmulas termodinámicas";
    public static String vaporQualityUrl = "https://es.wikipedia.org/wiki/T%C3%ADtulo_de_vapor";
    public static String emptyIp = "";
    public static String compressibilityIsothermal;
    public static String heatingCopFormula;

    public static String independentOfAmount = "Son independientes de la cantidad de sustancia";
    public static String saturatedVapor = "Vapor saturado";
    public static String heatExchangerEfficiency = "Rendimiento intercambiador";
    public static String turbineSimilar = "Similar a la turbina, pero la sustancia incrementa su energía cinética (velocidad) en lugar de producir trabajo";
    public static String workAnalysis = "Análisis de trabajos";
    public static String heatAbsorbed = "Calor absorbido";
    public static String normalBoilingPoint = "Punto de ebullición normal";
    public static String expansion = "Expansión";
    public static String cycleCreationFailed = "No se ha podido crear el ciclo";
    public static String alkenes = "Alquenos";
    public static String argon = "Argón";
    public static String interactiveGraphDescription = "<b>Gráfica interactiva</b> con escalas lineales o logarítmicas, zoom automático y reglas interactivas";
    public static String emptyJo = "";
    public static String emptyJp = "";
    public static String compressibilityIsentropic;
    public static String coolingCopFormula;

    public static String extensiveProperties = "Propiedades extensivas";
    public static String vaporLabel = "Vapor";
    public static String regenerativeEfficiency = "Rendimiento regenerativo";
    public static String diffuser = "Difusor";
    public static String dissipativeWorkUnknown = "El trabajo disipativo en el interior del sistema no es conocido";
    public static String absorbedPrefix = "Absorbido ";
    public static String pen = "PEN";
    public static String throttling = "Estrangulación";
    public static String calcEfficiency = "Calcular rendimiento";
    public static String otherSubstances = "Otras sustancias";
    public static String krypton = "Kriptón";
    public static String statePropertiesDescription = "<b>Propiedades de estado</b>, Propiedades saturadas";
    public static String emptyKo = "";
    public static String emptyKp = "";
    public static String temperatureLiquid;
    public static String thermalEfficiencyFormulaAlt;

    public static String proportionalToAmount = "Sus valores son proporcionales a la cantidad de sustancia";
    public static String liquidVaporCalcDescription = "Aquí puedes calcular los estados de liquido y vapor saturado";
    public static String isentropicEfficiency = "Rendimiento isoentrópico";
    public static String emptyLf = "";
    public static String excludingFlowWork = "excluido el trabajo de flujo";
    public static String controlMassUnitsEnergyOnly = "En un sistema de masa de control sólo son posibles las unidades de energía";
    public static String ambientState = "Estado ambiente";
    public static String isenthalpicThrottling = "Se considera proceso isoentálpico de estrangulación";
    public static String realSubstancesOnlyCycle = "Este ciclo sólo está permitido con sustancias reales";
    public static String precision = "Precisión";
    public static String xenon = "Xenón";
    public static String processPropertiesDescription = "<b>Propiedades de proceso</b>, e Incrementos de las principales propiedades de estado";
    public static String emptyLo = "";
    public static String emptyLp = "";
    public static String temperatureVapor;
    public static String exergyEfficiencyFormulaAlt;

    public static String specificProperties = "Propiedades específicas";
    public static String saturationStatesDescription = "Los estados de saturación se calculan en la pantalla principal utilizando la propiedad XXX";
    public static String efficiencyDefinition = "El rendimiento es igual al beneficio dividido entre el coste de dicho beneficio";
    public static String expansionValve = "Válvula de expansión";
    public static String boundaryFlows = "Flujos en la frontera";
    public static String controlMassNotAllowed = "Un sistema de masa de control no admite esta condición";
    public static String tambShort = "Tamb";
    public static String splitProcess = "Fraccionar proceso";
    public static String phaseChangeCycle = "Este ciclo implica cambios de fase en la sustancia, por lo que sólo puede realizarse con sustancias reales";
    public static String noPrecisionObsession = "No te obsesiones con la precisión";
    public static String radon = "Radón";
    public static String cyclePropertiesDescription = "<b>Propiedades de ciclo</b>: Rendimiento térmico, COP calentamiento, COP refrigeración, además de todas las propiedades de proceso";
    public static String massUrl = "https://es.wikipedia.org/wiki/Masa";
    public static String emptyMp = "";
    public static String volumeLiquid;
    public static String heatingCopFormulaAlt;

    public static String specificExtensiveNote = "Son propiedades extensivas por unidad de masa, para que sus valores sean independientes de la cantidad de sustancia";
    public static String saturationPropertiesDescription = "Las propiedades de saturación se muestran en la pantalla principal según la configuración de la ventana XXX";
    public static String benefit = "Beneficio";
    public static String jouleThomson = "Por el efecto Joule-Thomson (ver el botón de ayuda)";
    public static String boundaryTransfers = "Transferencias en la frontera";
    public static String controlMassEnergiesZero = "En el análisis del sistema como masa de control las energías cinéticas y potenciales deben ser nulas";
    public static String ambientPropertiesNote = "Algunas propiedades se calculan a partir del estado ambiente";
    public static String splitProcessHint = "Pulsa sobre un proceso para fraccionarlo en dos procesos";
    public static String validityRange = "Rango de validez";
    public static String emptyNl = "";
    public static String difluoromethane = "Difluorometano";
    public static String cyclesAutomaticDescription = "<b>Cálculo automático de ciclos</b>: Rankine con intercambiadores de calor abiertos o cerrados*";
    public static String workUrl = "https://en.wikipedia.org/wiki/Work_(thermodynamics)";
    public static String emptyNp = "";
    public static String volumeVapor;
    public static String coolingCopFormulaAlt;

    public static String symbolsCapital = "Se representan con una letra mayúscula";
    public static String vaporizationOf = "XXX de vaporización";
    public static String cost = "Coste";
    public static String mixingChamber = "Cámara de mezclado";
    public static String initialFinalStates = "Estados inicial y final";
    public static String analyzedOnlyIn = "Este proceso se analiza únicamente en XXX";
    public static String referenceState = "Estado de referencia";
    public static String branching = "Ramificación";
    public static String outOfCalcLimit = "El estado se encuentra fuera del límite de cálculo";
    public static String emptyOl = "";
    public static String unitSystem = "Sistema de unidades";
    public static String systemConfigDescription = "Configuración del sistema termodinámico como <b>Masa de Control o Volumen de Control</b> (Sistema cerrado o Sistema abierto), y del <b>Convenio de Signos del Primer Principio</b> (XXX), para calcular los Trabajos de los procesos según tus necesidades";
    public static String heatUrl = "https://es.wikipedia.org/wiki/Calor";
    public static String emptyOp = "";
    public static String densityLiquid;
    public static String freePolytropicQZero;

    public static String symbolsLower = "Se representan con una letra minúscula";
    public static String phaseTemperatureDescription = "El comportamiento de la temperatura durante una transición de fase entre líquido y gas a presión constante depende del tipo de sustancia";
    public static String efficiencyObtained = "El rendimiento es igual al beneficio obtenido dividido entre el máximo beneficio posible";
    public static String whyFreeExpansion = "Porque la sustancia se expande o contrae libremente haciendo la misma fuerza en toda la superficie interior";
    public static String inletOutlet = "Entrada y salida";
    public static String processTypeXxxNote = "Este proceso debe resolverse como un proceso de tipo XXX";
    public static String emptyPi = "";
    public static String newBranch = "Nueva ramificación";
    public static String liquidOption = "Líquido";
    public static String emptyPl = "";
    public static String ownUnits = "Unidades propias";
    public static String customAmbientDescription = "Personalización del <b>Estado Ambiente</b> para el cálculo de exergías, y del <b>Estado de Referencia</b> para ajustar los resultados a diferentes fuentes bibliográficas";
    public static String thermalEfficiencyUrl = "https://es.wikipedia.org/wiki/Rendimiento_térmico";
    public static String emptyPp = "";
    public static String densityVapor;
    public static String adiabaticIsentropic;

    public static String pressure = "Presión";
    public static String phaseConstantTemp = "La temperatura permanece constante durante una transición de fase a presión constante";
    public static String benefitObtained = "Beneficio obtenido";
    public static String analyzeNeedsProperty = "Para analizar un XXX necesitas configurar un YYY";
    public static String absoluteTemperatureUnits = "Seleccione unidades de temperatura absolutas";
    public static String irreversibilityEquivalent = "La irreversibilidad equivale a un flujo de calor externo";
    public static String emptyQi = "";
    public static String noBranches = "No existen ramificaciones";
    public static String supercritical = "Supercrítico";
    public static String emptyQl = "";
    public static String systemInternational = "Sistema internacional";
    public static String emptyQn = "";
    public static String copUrl = "https://es.wikipedia.org/wiki/COP_(térmico)";
    public static String emptyQp = "";
    public static String enthalpyLiquid;
    public static String isenthalpicQWZero;

    public static String temperature = "Temperatura";
    public static String saturationTempNote = "XXX es el aumento de temperatura de la fase líquida a la fase gaseosa a presión constante";
    public static String maxPossibleBenefit = "Máximo beneficio posible";
    public static String devicesDetermineWork = "Los dispositivos utilizados en el sistema determinan cómo se realiza o consume el trabajo";
    public static String absoluteTempUnits = "Unidades de temperatura absolutas";
    public static String heatExchanger = "Intercambiador de calor";
    public static String emptyRi = "";
    public static String branchedCycles = "Ciclos con ramificaciones";
    public static String saturationDome = "Domo saturación";
    public static String emptyRl = "";
    public static String britishSystem = "Sistema británico";
    public static String idealGasUrl = "https://es.wikipedia.org/wiki/Gas_ideal";
    public static String emptyRo = "";
    public static String emptyRp = "";
    public static String enthalpyVapor;
    public static String kgPerKmol;

    public static String volume = "Volumen";
    public static String workHeatEquations = "El Trabajo y el Calor de los procesos se calculan con estas ecuaciones";
    public static String firstLaw = "Primer principio";
    public static String chooseControlSystem = "Elige el sistema de control según los dispositivos de tu ejercicio";
    public static String compatibleUnits = "Seleccione unidades compatibles de energí\u00ada y potencia";
    public static String heatExchangers = "Intercambiadores de calor";
    public static String copyEnthalpyEntropy = "Copia los valores de entalpía y entropía de un estado cualquiera de tu tabla";
    public static String noBranchesControlMass = "En masa de control no puede haber ramificaciones";
    public static String dome = "Domo";
    public static String emptySl = "";
    public static String bar = "Bar";
    public static String realGasUrl = "https://es.wikipedia.org/wiki/Gas_real";
    public static String emptySo = "";
    public static String emptySp = "";
    public static String entropyLiquid;
    public static String molBarKLtrJ;

    public static String thermodynamics = "Termodinámica";
    public static String density = "Densidad";
    public static String heat = "Calor";
    public static String firstLawShort = "1º ppio";
    public static String workEquationNote = "El trabajo se calculará con la ecuación del sistema de control que selecciones";
    public static String selectProcessBalance = "Seleccione un proceso para analizar su balance";
    public static String exchanger = "Intercambiador";
    public static String limitsXxxNote = "El estado debe estar dentro de los límites de cálculo de XXX";
    public static String invert = "Invertir";
    public static String steam = "Vapor";
    public static String emptyTl = "";
    public static String pascal = "Pascal";
    public static String emptyTn = "";
    public static String emptyTo = "";
    public static String emptyTp = "";
    public static String entropyVapor;
    public static String kmolBarKM3KJ;

    public static String calcType = "Tipo de cálculo";
    public static String enthalpy = "Entalpía";
    public static String work = "Trabajo";
    public static String secondLaw = "Segundo principio";
    public static String substanceEnclosed = "La sustancia está encerrada dentro del dispositivo";
    public static String steadyAnalysisOnly = "El balance se realiza sólo para análisis de tiempo estacionario";
    public static String heatExchangersList = "Intercambiadores";
    public static String propertiesIncrementsNoRef = "Las propiedades que miden incrementos de energía no dependen del estado de referencia";
    public static String invertProcess = "Invertir proceso";
    public static String gas = "Gas";
    public static String emptyUl = "";
    public static String kilopascal = "Kilopascal";
    public static String emptyUn = "";
    public static String emptyUo = "";
    public static String emptyUp = "";
    public static String internalEnergyLiquid;
    public static String kgBarKM3KJ;

    public static String twoPropertiesNeeded = "You need two properties to calculate a state";
    public static String isentropicOutletEnthalpy = "Entalpía de salida del proceso isoentrópico";
    public static String boundaryWork = "Trabajo en la frontera";
    public static String secondLawShort = "2º ppio";
    public static String deviceWorkByVolume = "El dispositivo realiza o consume trabajo gracias al cambio de volumen que ocupa la sustancia";
    public static String energyBalanceAdjust = "El balance de energí\u00ada implica ajustar las velocidades";
    public static String exchangerEnergyBalance = "Balance de energía del intercambiador";
    public static String propertiesLinkedTo = "Propiedades vinculadas al XXX";
    public static String invertProcessHint = "Pulsa sobre un proceso para invertir el sentido del proceso y sus procesos adyacentes";
    public static String saveSubstance = "Guardar sustancia";
    public static String emptyVl = "";
    public static String megapascal = "Megapascal";
    public static String emptyVn = "";
    public static String emptyVo = "";
    public static String emptyVp = "";
    public static String internalEnergyVapor;
    public static String lbPsiaFtBtu;

    public static String pressXxxKeyboardHint = "Press XXX on the keyboard to calculate a state";
    public static String entropy = "Entropía";
    public static String expansionWork = "Trabajo de expansión";
    public static String reversible = "Reversible";
    public static String deviceWorkVolume = "El dispositivo realiza trabajo gracias al cambio de volumen que ocupa la sustancia";
    public static String noMassBalance = "No se cumple el balance de masa";
    public static String exchangerProcesses = "Procesos del intercambiador";
    public static String process = "Proceso";
    public static String propertiesSameProcessChange = "Las propiedades de los estados seguirán siendo las mismas, pero las propiedades de los procesos cambiarán";
    public static String addSubstance = "Añadir sustancia";
    public static String emptyWl = "";
    public static String technicalAtmosphere = "Atmósfera técnica";
    public static String emptyWn = "";
    public static String emptyWo = "";
    public static String emptyWp = "";
    public static String exergyFlowLiquid;
    public static String heatExchangersEllipsis;

    public static String calculateState = "Calculate a state";
    public static String internalEnergy = "Energía interna";
    public static String technicalWork = "Trabajo técnico";
    public static String reversibility = "Reversibilidad";
    public static String deviceConsumesWork = "El dispositivo consume trabajo gracias al cambio de volumen que ocupa la sustancia";
    public static String analysis = "Análisis";
    public static String regenerative = "Regenerativo";
    public static String processes = "Procesos";
    public static String cannotInvertIrreversible = "No se ha podido invertir el proceso debido a que es irreversible";
    public static String substanceInfo = "Información de sustancia";
    public static String emptyXl = "";
    public static String atmosphere = "Atmósfera";
    public static String emptyXn = "";
    public static String emptyXo = "";
    public static String emptyXp = "";
    public static String exergyFlowVapor;
    public static String gasTurbineLabel;

    public static String createNewState = "Create a new state";
    public static String kineticEnergy = "Energía cinética";
    public static String flowWork = "Trabajo de flujo";
    public static String irreversible = "Irreversible";
    public static String substanceEntersExits = "La sustancia entra y sale del dispositivo";
    public static String systemAnalysis = "Análisis del sistema";
    public static String gasTurbine = "Turbina gas";
    public static String procShort = "Proc.";
    public static String cannotInvertBranch = "No se ha podido invertir la rama debido a que existe algún proceso irreversible";
    public static String substanceInfoShort = "Info. sustancia";
    public static String idealGasConstant = "Constante de los gases ideales";
    public static String psiaAbsolute = "P.S.I. absoluta";
    public static String emptyYn = "";
    public static String emptyYo = "";
    public static String emptyYp = "";
    public static String enthalpyVaporization;
    public static String steamTurbineLabel;

    public static String selectXxxTool = "Select the XXX tool and tap on the graph";
    public static String potentialEnergy = "Energía potencial";
    public static String controlVolumeFlowWork = "En un sistema de volumen de control, es el trabajo necesario para mantener el flujo de masa entrando y saliendo del sistema";
    public static String diagram = "Diagrama";
    public static String deviceTempChangePressure = "El dispositivo realiza o consume trabajo gracias al cambio de la presión que experimenta la sustancia";
    public static String newConfiguration = "Nueva configuración";
    public static String steamTurbine = "Turbina vapor";
    public static String prShort = "Pr.";
    public static String cannotInvertCycle = "No se ha podido invertir el ciclo debido a que existe algún proceso irreversible";
    public static String calculatedStatesXxx = "Hay estados calculados de la sustancia XXX";
    public static String water = "Agua";
    public static String kelvin = "Kelvin";
    public static String emptyZn = "";
    public static String emptyZo = "";
    public static String emptyZp = "";
    public static String entropyVaporization;
    public static String closedTwoInputs;

    public static String tapCoordinatesStateHint = "You will create a state with the values of the tap coordinates in the graph";
    public static String kineticPotentialContribute = "Las energías cinéticas y potenciales contribuyen a la energía del sistema";
    public static String equationAsWorkDifference = "También, está ecuación puede expresarse como la diferencia entre el trabajo de expansión y el trabajo técnico";
    public static String diagramWithAxes = "Diagrama con ejes";
    public static String deviceProducesWorkByPressure = "El dispositivo realiza trabajo gracias al cambio de la presión que experimenta la sustancia";
    public static String generalConfiguration = "Configuración general";
    public static String closed = "Cerrado";
    public static String newProcess = "Nuevo proceso";
    public static String cycle = "Ciclo";
    public static String statesWillBeRemoved = "Estos estados se eliminarán al seleccionar XXX porque sus cálculos no son válidos para XXX";
    public static String air = "Aire";
    public static String celsius = "Centígrado";
    public static String spareAo = "";
    public static String spareAp = "";
    public static String spareAq = "";
    public static String internalEnergyVaporization;
    public static String mixedThreeInputs;

    public static String adjustStatePropertiesHint = "Now you can adjust the properties of the state to your values";
    public static String velocity = "Velocidad";
    public static String controlVolumeWorkExplanation = "Esto significa que un dispositivo en un volumen de control realiza un trabajo igual al trabajo de expansión menos el trabajo requerido para que la sustancia fluya de la entrada a la salida";
    public static String graph = "Gráfica";
    public static String deviceConsumesWorkByPressure = "El dispositivo consume trabajo gracias al cambio de la presión que experimenta la sustancia";
    public static String optionsDetermineWorkEquations = "Estas opciones determinan las ecuaciones utilizadas para calcular el trabajo de los procesos";
    public static String open = "Abierto";
    public static String newProcessHint = "Pulsa sobre la gráfica o sobre un estado para añadir un nuevo proceso";
    public static String cycles = "Ciclos";
    public static String selectXxxQuestion = "¿Quieres seleccionar XXX?";
    public static String ammonia = "Amoniaco";
    public static String rankineUnit = "Rankine";
    public static String spareBo = "";
    public static String spareBp = "";
    public static String spareBq = "";
    public static String exergyFlowVaporization;
    public static String openTwoInputs;

    public static String onePropertyNotEnough = "You cannot calculate a state with just one property";
    public static String height = "Altura";
    public static String dissipativeWork = "Trabajo disipativo";
    public static String interactiveGraph = "Gráfica interactiva";
    public static String whyNegligibleHeat = "Porque la transferencia de calor es despreciable respecto a otras transferencias de energía";
    public static String controlSystemRequired = "Para calcular XXX es necesario definir un sistema de control";
    public static String mixed = "Mixto";
    public static String createPolytropicHint = "Crear un proceso politrópico entre dos estados";
    public static String newCycle = "Nuevo ciclo";
    public static String saturation = "Saturación";
    public static String butane = "Butano";
    public static String fahrenheit = "Fahrenheit";
    public static String spareCo = "";
    public static String spareCp = "";
    public static String spareCq = "";
    public static String pressureRatio;
    public static String openThreeInputs;

    public static String tooManyProperties = "Has seleccionado más de dos propiedades";
    public static String exergy = "Exergía";
    public static String energyIntroducedConsumed = "Es una energía que se introduce y se consume en el sistema";
    public static String grid = "Cuadrícula";
    public static String gasInlet = "Entrada gases";
    public static String controlSystem = "Sistema de control";
    public static String solveExchangerHint = "To solve a heat exchanger means to adjust the transfer of energy between its processes";
    public static String unknownTypeProcessNote = "El proceso XXX se utiliza cuando no se conoce el tipo del proceso";
    public static String closeCycle = "Cerrar ciclo";
    public static String saturationPressureShort = "Psatur.";
    public static String isobutane = "Isobutano";
    public static String cubicMeter = "Metro cúbico";
    public static String spareDp = "";
    public static String spareDq = "";
    public static String volumeRatio;
    public static String interactiveGraphFeature;

    public static String pressPropertyHint = "Press on a property and change its value";
    public static String flowExergy = "Exergía de flujo";
    public static String internalFriction = "Rozamiento interno";
    public static String normal = "Normal";
    public static String compressorInlet = "Entrada compresor";
    public static String system = "Sistema";
    public static String processesMustBeIsobaric = "All the processes have to be isobars";
    public static String adjustEnergyBalanceNote = "Deberás ajustar el balance de energía para calcular las propiedades del proceso";
    public static String joinProcessesHint = "Pulsa sobre un estado y arrástralo encima de otro estado para unir sus procesos";
    public static String substance = "Sustancia";
    public static String carbonDioxide = "Dióxido de carbono";
    public static String liter = "Litro";
    public static String spareEo = "";
    public static String spareEp = "";
    public static String spareEq = "";
    public static String enthalpyIncrement;
    public static String statePropertiesFeature;

    public static String firstPropertyHint = "This will be the first property of the calculation";
    public static String superzeroEntropy = "Entropía supercero";
    public static String electricResistance = "Resistencia eléctrica";
    public static String invisible = "Invisible";
    public static String turbineInlet = "Entrada turbina";
    public static String controlMass = "Masa de control";
    public static String selectExchangerTypeHint = "Select the type of heat exchanger according its processes";
    public static String impossibleProcess = "Proceso imposible";
    public static String powerCycle = "Ciclo (potencia)";
    public static String substances = "Sustancias";
    public static String ethane = "Etano";
    public static String cubicFoot = "Pie cúbico";
    public static String spareFo = "";
    public static String spareFp = "";
    public static String spareFq = "";
    public static String entropyIncrement;
    public static String processPropertiesFeature;

    public static String pressAnotherPropertyHint = "Press on another property";
    public static String specificHeat = "Calor específico";
    public static String paddleMixer = "Mezclador de aspas giratorias";
    public static String doubleLabel = "Doble";
    public static String compressorOutlet = "Salida compresor";
    public static String controlMassShort = "MC";
    public static String adjustmentsFailed = "No se han podido realizar los ajustes";
    public static String isoline = "Isolínea";
    public static String powerCycleShort = "Ciclo Pot.";
    public static String substanceShort = "Sust.";
    public static String ethylene = "Etileno";
    public static String usGallon = "Galón (USA)";
    public static String spareGo = "";
    public static String spareGp = "";
    public static String spareGq = "";
    public static String internalEnergyIncrement;
    public static String automaticCyclesFeature;

    public static String secondPropertyHint = "The property you are editing will be the second property";
    public static String adiabaticIndex = "Coeficiente de dilatación adiabática";
    public static String heater = "Calentador";
    public static String logarithmicP = "P logarítmica";
    public static String turbineOutlet = "Salida turbina";
    public static String controlVolume = "Volumen de control";
    public static String exchangerAdjusted = "Los ajustes del intercambiador se han realizado correctamente";
    public static String isolines = "Isolíneas";
    public static String refrigerationCycle = "Ciclo (refrig.)";
    public static String formula = "Fórmula";
    public static String heptane = "Heptano";
    public static String meter = "Metro";
    public static String spareHo = "";
    public static String spareHp = "";
    public static String spareHq = "";
    public static String exergyFlowIncrement;
    public static String systemConfigFeature;

    public static String optionalChangeHint = "You may change its value or not";
    public static String compressibilityFactor = "Factor de compresibilidad";
    public static String meanTemperature = "Temperatura media";
    public static String logarithmicT = "T logarítmica";
    public static String expansionStage = "Expansión";
    public static String controlVolumeShort = "VC";
    public static String exchangerReady = "Intercambiador preparado para ser ajustado";
    public static String processType = "Tipo de proceso";
    public static String refrigerationCycleShort = "Ciclo Ref.";
    public static String molecularMass = "Masa molecular";
    public static String hexane = "Hexano";
    public static String foot = "Pie";
    public static String spareIo = "";
    public static String spareIp = "";
    public static String spareIq = "";
    public static String kineticEnergyIncrement;
    public static String unitsFeature;

    public static String recalculatedStateHint = "The state will be calculated with the modified property and the property you are editing";
    public static String reducedPressure = "Presión reducida";
    public static String meanTemperaturesNote = "Las temperaturas medias sólo se visualizan en diagramas con eje de temperaturas";
    public static String logarithmicV = "v logarítmico";
    public static String gasExpansion = "Expansión gases";
    public static String openSystem = "Sistema abierto";
    public static String processesNeedCommonState = "Los procesos deben tener un estado común";
    public static String staircase = "Escalera";
    public static String carnot = "Carnot";
    public static String equationOfState = "Ecuación de estado";
    public static String isopentane = "Isopentano";
    public static String metersPerSecond = "Metros/Segundo";
    public static String spareJo = "";
    public static String spareJp = "";
    public static String spareJq = "";
    public static String potentialEnergyIncrement;
    public static String substancesFeature;

    public static String statesProcessesCycles = "Cálculo de estados, procesos y ciclos";
    public static String reducedTemperature = "Temperatura reducida";
    public static String boundaryTemperature = "Temperatura en la frontera";
    public static String device = "Dispositivo";
    public static String adiabaticExpansion = "Expansión adiabática";
    public static String closedSystem = "Sistema cerrado";
    public static String processesNoCommonState = "Los procesos no pueden tener un estado común";
    public static String staircaseHint = "Pulsar sobre un estado para duplicar sus procesos adyacentes y crear una escalera de procesos";
    public static String otto = "Otto";
    public static String customGas = "Gas personalizado";
    public static String methane = "Metano";
    public static String feetPerSecond = "Pies/Segundo";
    public static String spareKo = "";
    public static String spareKp = "";
    public static String spareKq = "";
    public static String helmholtzEnergyIncrement;

    public static String substanceSearchHint = "Se pueden buscar sustancias por su nombre, alias o fórmula química";
    public static String reducedVolume = "Volumen reducido";
    public static String meanBoundaryTemperature = "Temperatura media en la frontera";
    public static String devices = "Dispositivos";
    public static String compressionStage = "Compresión";
    public static String unitsAnalysis = "Análisis de unidades";
    public static String sameMassRequired = "Los procesos seleccionados deben tener la misma masa";
    public static String staircaseToolNote = "Esta herramienta se utiliza para crear procesos de recalentamiento y de subenfriamiento";
    public static String diesel = "Diesel";
    public static String customPerfectGas = "Gas perfecto personalizado";
    public static String nitrogen = "Nitrógeno";
    public static String mol = "Mol";
    public static String spareLo = "";
    public static String spareLp = "";
    public static String spareLq = "";
    public static String helmholtzEntropyIncrement;

    public static String processTypeError = "Error tipo proceso";
    public static String helmholtzFreeEnergy = "Energía libre de Helmholtz";
    public static String surroundingsTemperature = "Temperatura en el entorno";
    public static String thinkThermodynamically = "Piensa termodinámicamente";
    public static String adiabaticCompression = "Compresión adiabática";
    public static String units = "Unidades";
    public static String exchangerEquationNotMet = "No se cumple la ecuación del intercambiador";
    public static String endothermic = "Endotérmico";
    public static String dualMixed = "Dual-Mixto";
    public static String custom = "Personalizado";
    public static String octane = "Octano";
    public static String kilomol = "Kilomol";
    public static String pressureUrl = "https://es.wikipedia.org/wiki/Presi%C3%B3n";
    public static String spareMp = "";
    public static String spareMq = "";
    public static String gibbsEnergyIncrement;

    public static String isolineTypeError = "Error tipo isolínea";
    public static String helmholtzFreeEntropy = "Entropía libre de Helmholtz";
    public static String surroundingsTemperatureSymbol = "Tent";
    public static String deviceProcessNote = "Cada dispositivo térmico efectúa un tipo de proceso diferente, según sus restricciones físicas";
    public static String extraction = "Extracción";
    public static String timeAnalysis = "Análisis de tiempos";
    public static String efficiencyEquationNotMet = "No se cumple la ecuación del rendimiento";
    public static String exothermic = "Exotérmico";
    public static String stirling = "Stirling";
    public static String defineOwnSubstance = "Define tu propia sustancia";
    public static String oxygen = "Oxígeno";
    public static String kilogram = "Kilogramo";
    public static String temperatureUrl = "https://es.wikipedia.org/wiki/Temperatura";
    public static String spareNp = "";
    public static String spareNq = "";
    public static String gibbsEntropyIncrement;

    public static String typeError = "Error de tipo";
    public static String gibbsFreeEnergy = "Energía libre de Gibbs";
    public static String surroundingsEntropyIncrease = "Incremento de entropía en el entorno";
    public static String commonExamplesNote = "Éstos son algunos ejemplos habituales, adáptalos a las condiciones específicas de tu ejercicio";
    public static String combustion = "Combustión";
    public static String steady = "Estacionario";
    public static String mustBeIsobaric = "XXX debe ser isobaro";
    public static String polytropic = "Politrópico";
    public static String jouleBrayton = "Joule-Brayton";
    public static String model = "Modelo";
    public static String pentane = "Pentano";
    public static String pound = "Libra";
    public static String spareOo = "";
    public static String spareOp = "";
    public static String spareOq = "";
    public static String controlVolumeWorkSymbol;

    public static String stateCalculationError = "Error calculando estado";
    public static String gibbsFreeEntropy = "Entropía libre de Gibbs";
    public static String surroundingsEntropySymbol = "Sent";
    public static String severalPossibilities = "Varias posibilidades";
    public static String interpolate = "Interpolar";
    public static String transientLabel = "Transitorio";
    public static String mustBeEndothermic = "XXX debe ser endotérmico";
    public static String polytropics = "Politrópicos";
    public static String regenerativeExchanger = "Intercambiador regenerativo";
    public static String calculationModel = "Modelo de cálculo";
    public static String propane = "Propano";
    public static String poundMol = "Libra mol";
    public static String specificVolumeUrl = "https://es.wikipedia.org/wiki/Volumen_espec%C3%ADfico";
    public static String sparePp = "";
    public static String sparePq = "";
    public static String controlVolumeHeatSymbol;

    public static String unitsError = "Error de unidades";
    public static String gaugePressure = "Presión manométrica";
    public static String entropyFlowByHeat = "Flujo de entropía por flujo de calor";
    public static String pistonCylinder = "Cilindro-Pistón";
    public static String interpolationTitle = "Interpolación";
    public static String signConvention = "Convenio de signos";
    public static String mustBeExothermic = "XXX debe ser exotérmico";
    public static String freePolytropic = "Politr. libre";
    public static String rankine = "Rankine";
    public static String substanceModelsNote = "Las sustancias pueden calcularse según distintos modelos matemáticos";
    public static String propanol = "Propanol";
    public static String joule = "Julio";
    public static String densityUrl = "https://es.wikipedia.org/wiki/Densidad";
    public static String spareQp = "";
    public static String spareQq = "";
    public static String controlVolumeEntropySymbol;

    public static String enterAnotherProperty = "Introduce otra ppopiedad";
    public static String internalPressure = "Presión interna";
    public static String internalGeneratedEntropy = "Entropía generada interna";
    public static String fastExpansion = "Expansión rápida";
    public static String interpolation = "Interpolación";
    public static String convention = "Convenio";
    public static String invalidEfficiencyValue = "Introduzca un valor correcto para el rendimiento";
    public static String numericPolytropic = "Politr. numérica";
    public static String idealRankinePower = "Rankine ideal de potencia";
    public static String propertiesDependOnModel = "Los valores de las propiedades dependen del modelo de cálculo";
    public static String propylene = "Propileno";
    public static String kilojoule = "Kilojulio";
    public static String internalEnergyUrl = "https://es.wikipedia.org/wiki/Energ%C3%ADa_interna";
    public static String spareRp = "";
    public static String spareRq = "";
    public static String meanPressureHtml;

    public static String zoomAdjustHint = "Utilizar zoom y ajustar manualmente sobre el diagrama";
    public static String compressibility = "Compresibilidad";
    public static String internalGeneratedEntropySymbol = "Sgi";
    public static String fastCompression = "Compresión rápida";
    public static String oneDimension = "1 dimensión";
    public static String positiveConvention = "Convenio positivo";
    public static String maxDeltaHNote = "XXX is obtained when the endothermic process reaches the hottest temperature YYY or when the exothermic process reaches the coolest temperature ZZZ";
    public static String polytropicIdealGasOnly = "Los procesos politrópicos sólo pueden utilizarse con las ecuaciones de gas ideal";
    public static String rankineReheat = "Rankine con recalentamiento";
    public static String noPhaseChangeModel = "El modelo de cálculo de esta sustancia no tiene cambio de fase ni estados de saturación";
    public static String carbonMonoxide = "Monóxido de carbono";
    public static String kilocalorie = "Kilocaloría";
    public static String enthalpyUrl = "https://es.wikipedia.org/wiki/Entalp%C3%ADa";
    public static String spareSp = "";
    public static String spareSq = "";
    public static String controlVolumeWorkHtml;

    public static String qualityFarFromDome = "No se puede fijar el título en un estado alejado del domo de saturación";
    public static String volumetricExpansion = "Dilatación volumétrica";
    public static String externalGeneratedEntropy = "Entropía generada externa";
    public static String whyFastMotion = "Porque el movimiento es tan rápido que la transferencia de calor es despreciable";
    public static String twoDimensions = "2 dimensiones";
    public static String negativeConvention = "Convenio negativo";
    public static String simultaneousLimitNote = "The two processes simultaneously reach their limit temperatures with the same XXX";
    public static String polytropicIdealGasOnlyAlt = "Los procesos politrópicos sólo pueden utilizarse con las ecuaciones de gas ideal";
    public static String basicRankineRefrigeration = "Rankine básico de refrigeración";
    public static String pureSubstances = "Sustancias puras";
    public static String acetylene = "Acetileno";
    public static String kilowattHour = "Kilovatio-hora";
    public static String entropyUrl = "https://es.wikipedia.org/wiki/Entrop%C3%ADa";
    public static String spareTp = "";
    public static String spareTq = "";
    public static String controlVolumeHeatHtml;

    public static String onlyProcessesInBalance = "Sólo se pueden añadir procesos al cálculo de balances";
    public static String speedOfSound = "Velocidad del sonido";
    public static String externalGeneratedEntropySymbol = "Sge";
    public static String explosion = "Explosión";
    public static String linearInterpolation = "Interpolación lineal";
    public static String sameMeaningNote = "Las ecuaciones son distintas pero su significado es el mismo, Sorprendente ¿no?";
    public static String lowerPressureLimitNote = "The process with lower pressure is the first to reach the temperature limit, so XXX has to be calculated on this process";
    public static String isobaric = "Isóbaro";
    public static String closedExchanger = "Intercambiador cerrado";
    public static String azeotrope = "Azeótropo";
    public static String monatomicHydrogen = "Hidrógeno monoatómico";
    public static String btu = "B.T.u.";
    public static String exergyUrl = "https://es.wikipedia.org/wiki/Exerg%C3%ADa";
    public static String spareUp = "";
    public static String spareUq = "";
    public static String controlVolumeEntropyHtml;

    public static String property = "Propiedad";
    public static String vaporQuality = "Título de vapor";
    public static String systemEntropyIncrease = "Incremento de entropía del sistema";
    public static String whyFastHeatExchange = "Porque es intercambio de calor tan rápido que el cambio de volumen es despreciable";
    public static String logarithmicInterpolation = "Interpolación logarítmica";
    public static String positiveConventionNote = "Algunos libros consideran que el trabajo que realiza una máquina es positivo";
    public static String sameTemperatureNote = "Ten en cuenta que XXX, por lo que tener la misma temperatura implica tener la misma entalpía";
    public static String isobarics = "Isóbaros";
    public static String openExchanger = "Intercambiador abierto";
    public static String azeotropicMixture = "Mezcla azeotrópica";
    public static String hydrogen = "Hidrógeno";
    public static String watt = "Vatio";
    public static String spareVo = "";
    public static String spareVp = "";
    public static String surroundingsTemperatureHtml;

    public static String properties = "Propiedades";
    public static String steamQuality = "Calidad del vapor";
    public static String systemEntropySymbol = "Ssis";
    public static String rigidBox = "Caja rígida";
    public static String balance = "Balance";
    public static String positiveWorkDecreases = "Es decir que un trabajo positivo disminuye la energía del sistema";
    public static String state = "Estado";
    public static String isochoric = "Isócoro";
    public static String twoClosedExchangers = "2 intercambiadores (cerrado+cerrado)";
    public static String perfectGas = "Gas perfecto";
    public static String monatomicNitrogen = "Nitrógeno monoatómico";
    public static String kilowatt = "Kilovatio";
    public static String spareWo = "";
    public static String spareWp = "";
    public static String stateWithSpace;
    public static String surroundingsEntropyHtml;

    public static String variableProperty = "Propiedad variable";
    public static String zone = "Zona";
    public static String universeEntropyIncrease = "Incremento de entropía del universo";
    public static String whyConstantVolume = "Porque el volumen de la sustancia permanece constante";
    public static String balances = "Balances";
    public static String negativeConventionNote = "Otros libros consideran que toda la energía que entra a una máquina es positiva";
    public static String states = "Estados";
    public static String isochorics = "Isócoros";
    public static String closedOpenExchangers = "2 intercambiadores (cerrado+abierto)";
    public static String perfect = "Perfecto";
    public static String nitrogenMonoxide = "Monóxido de nitrógeno";
    public static String horsepowerInternational = "Cab. vapor (INT)";
    public static String spareXo = "";
    public static String spareXp = "";
    public static String processWithSpace;
    public static String internalGeneratedEntropyHtml;

    public static String fixedProperty = "Propiedad fija";
    public static String polytropicIndex = "Indice politropía";
    public static String entropySystemSurroundingsUniverse = "Entropía sistema/entorno/universo";
    public static String movingWallBox = "Caja con pared móvil";
    public static String massBalance = "Balance de masa";
    public static String positiveWorkIncreases = "Es decir que un trabajo positivo aumenta la energía del sistema";
    public static String stateShort = "Est.";
    public static String isothermal = "Isotermo";
    public static String regenerativeRankine = "Rankine regenerativo";
    public static String perfectGases = "Gases perfectos";
    public static String monatomicOxygen = "Oxígeno monoatómico";
    public static String horsepowerUk = "Cab. vapor (UK)";
    public static String spareYo = "";
    public static String spareYp = "";
    public static String processLabel;
    public static String externalGeneratedEntropyHtml;

    public static String fixOneProperty = "Fijar una de las propiedades a calcular";
    public static String mass = "Masa";
    public static String generatedEntropies = "Entropías generadas";
    public static String balloon = "Globo";
    public static String energyBalance = "Balance de energía";
    public static String workProducedBySystem = "Trabajo producido por el sistema";
    public static String newState = "Nuevo estado";
    public static String isothermals = "Isotermos";
    public static String compressionRefrigeration = "Refrigeración por compresión";
    public static String nobleGases = "Gases nobles";
    public static String hydroxide = "Hidróxido";
    public static String btuPerSecond = "BTu por segundo";
    public static String spareZo = "";
    public static String spareZp = "";
    public static String fixedP;
    public static String systemEntropyHtml;

    public static final String zoneHtml = "<html>Zona";

    static {
        // Runs once at class load, so every derived label below is built from whatever the plain
        // fields hold at that moment; changing a base string later does not refresh the derived
        // ones unless initDerivedStrings is called again.
        initDerivedStrings();
    }

    /**
     * Only prints a warning and never throws, so an over-long short form still loads and is used
     * as is.
     */
    public static void checkLanguage() {
        // The control-mass short form is kept to three characters or fewer, presumably because it
        // is shown in a narrow slot; "MC" passes.
        if (controlMassShort.length() > 3) {
            System.out.println("Error CLang analSistMasa_mini: " + controlMassShort);
        }
        // Same three-character limit for the control-volume short form; it also becomes the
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
        LanguageStrings.initConstants();
        initDerivedStrings();
    }

    /** Constantes usando otras constantes */
    public static void initDerivedStrings() {
        // Runs the length checks first so a warning appears before any derived symbol is built
        // from the short forms.
        checkLanguage();

        // Builds the symbol of the greatest enthalpy change: the Greek capital delta, "H", then
        // the subscripted maximum label.
        String maximumDelta = "\u0394H" + HtmlUtil.subscript(maximumLabel);
        // Fills the three placeholders of the note: the delta symbol and the state labels marked
        // c' and a'. With state = "Estado" this gives "(Estado[c'])" and "(Estado[a'])".
        maxDeltaHNote = maxDeltaHNote.replace("XXX", maximumDelta).replace("YYY", "(" + state + "[c'])").replace("ZZZ", "(" + state + "[a'])");
        // Repeats the substitution for lowercase placeholders, so text that writes them in
        // lowercase is also filled.
        maxDeltaHNote = maxDeltaHNote.replace("xxx", maximumDelta).replace("yyy", "(" + state + "[c'])").replace("zzz", "(" + state + "[a'])");
        // Both cases of the placeholder are replaced, because String.replace matches case exactly.
        simultaneousLimitNote = simultaneousLimitNote.replace("XXX", maximumDelta).replace("xxx", maximumDelta);
        lowerPressureLimitNote = lowerPressureLimitNote.replace("XXX", maximumDelta).replace("xxx", maximumDelta);

        // The trailing space lets a number be appended directly, e.g. "Estado " + "3" gives
        // "Estado 3".
        stateWithSpace = state + ' ';
        processWithSpace = process + ' ';
        processLabel = process;
        // Each "fixed X" label is the property symbol followed by a space and fixedLabel. The
        // symbols keep their conventional case: P, T and X upper, v, h, s and u lower.
        fixedP = "P " + fixedLabel;

        fixedT = "T " + fixedLabel;
        fixedV = "v " + fixedLabel;
        fixedH = "h " + fixedLabel;
        fixedS = "s " + fixedLabel;
        fixedU = "u " + fixedLabel;
        fixedX = "X " + fixedLabel;
        // Heat-capacity and compressibility labels name the constrained process in parentheses,
        // e.g. "Calor específico (Isóbaro)".
        specificHeatIsobaric = specificHeat + " (" + isobaric + ")";
        specificHeatIsochoric = specificHeat + " (" + isochoric + ")";
        compressibilityIsothermal = compressibility + " (" + isothermal + ")";
        compressibilityIsentropic = compressibility + " (" + isentropic + ")";
        // Saturation labels append the phase in parentheses. liquidLabel is "líquido" in lowercase
        // while vaporLabel is "Vapor", so the two results differ in case.
        temperatureLiquid = temperature + " (" + liquidLabel + ")";
        temperatureVapor = temperature + " (" + vaporLabel + ")";
        volumeLiquid = volume + " (" + liquidLabel + ")";
        volumeVapor = volume + " (" + vaporLabel + ")";
        densityLiquid = density + " (" + liquidLabel + ")";
        densityVapor = density + " (" + vaporLabel + ")";
        enthalpyLiquid = enthalpy + " (" + liquidLabel + ")";
        enthalpyVapor = enthalpy + " (" + vaporLabel + ")";
        entropyLiquid = entropy + " (" + liquidLabel + ")";
        entropyVapor = entropy + " (" + vaporLabel + ")";
        internalEnergyLiquid = internalEnergy + " (" + liquidLabel + ")";
        internalEnergyVapor = internalEnergy + " (" + vaporLabel + ")";
        exergyFlowLiquid = flowExergy + " (" + liquidLabel + ")";
        exergyFlowVapor = flowExergy + " (" + vaporLabel + ")";
        // vaporizationOf has an XXX placeholder, so this yields a label such as the enthalpy name
        // followed by "de vaporización".
        enthalpyVaporization = replaceXxx(vaporizationOf, enthalpy);
        entropyVaporization = replaceXxx(vaporizationOf, entropy);
        internalEnergyVaporization = replaceXxx(vaporizationOf, internalEnergy);
        exergyFlowVaporization = replaceXxx(vaporizationOf, flowExergy);
        pressureRatio = replaceXxx(ratioOfXLabel, pressure);
        volumeRatio = replaceXxx(ratioOfXLabel, volume);
        enthalpyIncrement = replaceXxx(incrementOfXLabel, enthalpy);
        entropyIncrement = replaceXxx(incrementOfXLabel, entropy);
        internalEnergyIncrement = replaceXxx(incrementOfXLabel, internalEnergy);
        exergyFlowIncrement = replaceXxx(incrementOfXLabel, flowExergy);
        kineticEnergyIncrement = replaceXxx(incrementOfXLabel, kineticEnergy);
        potentialEnergyIncrement = replaceXxx(incrementOfXLabel, potentialEnergy);
        // The replacement in the pattern may change the case of the inserted name, so the proper
        // name is capitalised again afterwards; the same applies to the Gibbs lines.
        helmholtzEnergyIncrement = replaceXxx(incrementOfXLabel, helmholtzFreeEnergy).replace("helmholtz", "Helmholtz");
        helmholtzEntropyIncrement = replaceXxx(incrementOfXLabel, helmholtzFreeEntropy).replace("helmholtz", "Helmholtz");
        gibbsEnergyIncrement = replaceXxx(incrementOfXLabel, gibbsFreeEnergy).replace("gibbs", "Gibbs");
        gibbsEntropyIncrement = replaceXxx(incrementOfXLabel, gibbsFreeEntropy).replace("gibbs", "Gibbs");
        // Process-symbol suffixes come from the lowercased control-volume short form, so "VC"
        // gives "Wvc", "Qvc" and "Svc".
        controlVolumeWorkSymbol = "W" + controlVolumeShort.toLowerCase();
        controlVolumeHeatSymbol = "Q" + controlVolumeShort.toLowerCase();
        controlVolumeEntropySymbol = "S" + controlVolumeShort.toLowerCase();
        meanPressureHtml = "<html>P<sub>m</sub>";

        // Splits each symbol after its first character and puts the rest in a subscript, so "Wvc"
        // becomes W with "vc" subscripted. Every symbol must be at least one character long, or
        // substring(0, 1) throws.
        controlVolumeWorkHtml = "<html>" + controlVolumeWorkSymbol.substring(0, 1) + "<sub>" + controlVolumeWorkSymbol.substring(1) + "</sub>";
        controlVolumeHeatHtml = "<html>" + controlVolumeHeatSymbol.substring(0, 1) + "<sub>" + controlVolumeHeatSymbol.substring(1) + "</sub>";
        controlVolumeEntropyHtml = "<html>" + controlVolumeEntropySymbol.substring(0, 1) + "<sub>" + controlVolumeEntropySymbol.substring(1) + "</sub>";
        // With "Tent" this renders T with subscript "ent". The Sent, Sgi, Sge and Ssis symbols
        // follow the same pattern.
        surroundingsTemperatureHtml = "<html>" + surroundingsTemperatureSymbol.substring(0, 1) + "<sub>" + surroundingsTemperatureSymbol.substring(1) + "</sub>";
        surroundingsEntropyHtml = "<html>" + surroundingsEntropySymbol.substring(0, 1) + "<sub>" + surroundingsEntropySymbol.substring(1) + "</sub>";
        internalGeneratedEntropyHtml = "<html>" + internalGeneratedEntropySymbol.substring(0, 1) + "<sub>" + internalGeneratedEntropySymbol.substring(1) + "</sub>";
        externalGeneratedEntropyHtml = "<html>" + externalGeneratedEntropySymbol.substring(0, 1) + "<sub>" + externalGeneratedEntropySymbol.substring(1) + "</sub>";
        systemEntropyHtml = "<html>" + systemEntropySymbol.substring(0, 1) + "<sub>" + systemEntropySymbol.substring(1) + "</sub>";

        // Abbreviation from the initials of the first two words, e.g. "Gas perfecto" -> "GP "
        perfectGasAbbrev = perfectGas.indexOf(" ")>0
                ?(perfectGas.charAt(0)+""+perfectGas.charAt(perfectGas.indexOf(" ")+1)).toUpperCase()+" "
                :"PG ";
        // Builds the abbreviation from the first letter and the letter after the first space,
        // uppercased with a trailing space: "Gas ideal" gives "GI ". Without an interior space it
        // falls back to "IG ". A space at index 0 also leads to the fallback, because the test is
        // > 0.
        idealGasAbbrev = idealGas.indexOf(" ")>0
                ?(idealGas.charAt(0)+""+idealGas.charAt(idealGas.indexOf(" ")+1)).toUpperCase()+" "
                :"IG ";

        // Greek eta marks first-law efficiency and Greek epsilon marks second-law efficiency, each
        // followed by the short principle label in parentheses.
        firstLawEfficiencyLabel = "\u03b7 (" + firstLawShort + "):";
        secondLawEfficiencyLabel = "\u03b5 (" + secondLawShort + "):";
        // COP1 is tied to the heat-pump short form and COP2 to the refrigerator short form. The
        // same numbering is used in the formulas below.
        heatingCopLabel = "COP1 (" + heatPumpShort + "):";
        coolingCopLabel = "COP2 (" + refrigMachineShort + "):";

        // Each formula has a plain and an "Alt" form that differ only by a leading minus. The two
        // cover the two sign conventions for work, so editing one usually means editing its pair.
        thermalEfficiencyFormula = "<html>\u03b7 = \u2211W / \u2211Q\u207a";
        thermalEfficiencyFormulaAlt = "<html>\u03b7 = -\u2211W / \u2211Q\u207a";
        exergyEfficiencyFormula = "<html>\u03b5 = \u2211W / \u2211A<sub>Q\u207a";
        exergyEfficiencyFormulaAlt = "<html>\u03b5 = -\u2211W / \u2211A<sub>Q\u207a";
        heatingCopFormula = "<html>COP1 = \u2211Q\u207b / \u2211W";
        heatingCopFormulaAlt = "<html>COP1 = -\u2211Q\u207b / \u2211W";
        // For the cooling COP the minus sign sits on the plain form rather than on Alt, the
        // reverse of the other three pairs.
        coolingCopFormula = "<html>COP2 = -\u2211Q\u207a / \u2211W";
        coolingCopFormulaAlt = "<html>COP2 = \u2211Q\u207a / \u2211W";

        freePolytropicQZero = freePolytropic + " (Q=0)";
        adiabaticIsentropic = adiabatic + " (" + isentropic + ")";
        isenthalpicQWZero = isenthalpicLabel + " (Q=W=0)";

        // The unit-system names are fixed symbol strings and are not translated.
        kgPerKmol = "kg/kmol";
        molBarKLtrJ = "mol-bar-K-ltr-J";
        kmolBarKM3KJ = "kmol-bar-K-m\u00b3-kJ";
        kgBarKM3KJ = "kg-bar-K-m\u00b3-kJ";
        lbPsiaFtBtu = "lb-psia-\u00baF-ft\u00b3-BTU";

        heatExchangersEllipsis = heatExchangersList + "...";
        gasTurbineLabel = gasTurbine + parenthesizeWithSpace(regenerative, false);
        steamTurbineLabel = steamTurbine;
        // numberXyPattern has XXX and YYY placeholders, filled here with the count and
        // inputsLabel. The result is appended in parentheses to the exchanger type, giving two-
        // and three-input variants.
        closedTwoInputs = closed + parenthesizeWithSpace(replaceXxxAndYyy(numberXyPattern, "2", inputsLabel), false);
        mixedThreeInputs = mixed + parenthesizeWithSpace(replaceXxxAndYyy(numberXyPattern, "3", inputsLabel), false);
        openTwoInputs = open + parenthesizeWithSpace(replaceXxxAndYyy(numberXyPattern, "2", inputsLabel), false);
        openThreeInputs = open + parenthesizeWithSpace(replaceXxxAndYyy(numberXyPattern, "3", inputsLabel), false);

        // The plain-case variant of the replacement is used here, so the inserted lists keep the
        // capitalisation of each label.
        interactiveGraphFeature = replaceXxxNoAutoCase(interactiveGraphDescription, pressure + "-" + volume + ", " + temperature + "-" + entropy + ", " + enthalpy + "-" + entropy + "...");
        // The property list is inserted into the HTML feature text. Each term comes from its own
        // label, so renaming a label changes this text as well.
        statePropertiesFeature = replaceXxxNoAutoCase(statePropertiesDescription, pressure + ", " + temperature + ", " + volume + ", " + internalEnergy + ", " + enthalpy + ", " + entropy + ", " + exergy + ", " + flowExergy + ", " + specificHeat + ", " + adiabaticIndex + ", " + compressibilityFactor + ", " + reducedProperties + ", " + thermodynamicPotentials +
            parenthesizeWithSpace(helmholtzFreeEnergy + ", " + helmholtzFreeEntropy + ", " + gibbsFreeEnergy + ", " + gibbsFreeEntropy, false) + gaugePressure + ", " + volumetricExpansion + ", " + compressibilityIsothermal + ", " + compressibilityIsentropic + ", " + vaporQuality + ", " + saturation);
        processPropertiesFeature = replaceXxxNoAutoCase(processPropertiesDescription, heat + ", " + work + ", " + expansionWork + ", " + technicalWork + ", " + flowWork);
        // An asterisk marks the Rankine variants and the regenerative exchanger, matching the
        // asterisk already in cyclesAutomaticDescription.
        automaticCyclesFeature = replaceXxxNoAutoCase(cyclesAutomaticDescription, carnot + ", " + otto + ", " + diesel + ", "
                + dualMixed + ", " + stirling + ", " + jouleBrayton + ", "
                + regenerativeExchanger + "*, " + idealRankinePower + "*, " + basicRankineRefrigeration +"*");
        // Fills the placeholder with both sign-convention forms of the first law. &#8710; is an
        // HTML entity for the increment sign, so it only renders where the text is shown as HTML.
        systemConfigFeature = replaceXxxNoAutoCase(systemConfigDescription, "&#8710;U = Q - W, &#8710;U = Q + W");
        // unitsLabel is not declared in this class and is presumably inherited from
        // LanguageStrings. The unit abbreviations are literal and are not translated.
        unitsFeature = HtmlUtil.bold(unitsLabel) + ": " + pressure + " (bar, at, atm, kPa, MPa, psia), " + temperature + " (K, C, R, F), " + volume + " (m3, ltr, ft3, gal), " + mass + " (mol, kmol, kg, lb, lbmol), "
            +
        energy + " (J, kJ, kc, kWh, BTu), " + power + " (W, kW, hp(UK), hp(US), BTus, BTUh).";
        // Refrigerant designations are literal codes and are not translated; every other substance
        // name comes from its own label field.
        substancesFeature = HtmlUtil.bold(substances) + ": " + water + ", " + air + ", " + ammonia + ", " + carbonMonoxide + ", " + carbonDioxide + ", " + butane + ", " + isobutane + ", "
            + ethane + ", " + heptane + ", " + hexane + ", " + methane + ", " + octane + ", " + pentane + ", " + isopentane + ", " + acetylene + ", "
            + ethylene + ", " + propylene + ", " + "R-11, R-12, R-13, R-14, R-22, R-23, R-32, SES36, R-114, R-123, R-134A, R-C318, R-404A, HP-62, R-407C, AC-9000, R-410A, R-500, R-502, R-507A, " +
            propanol + ", " + hydrogen + ", " + nitrogen + ", " + oxygen + ", " + nitrogenMonoxide + ", " + hydroxide + ", " + chlorine + ", " + fluorine + ", " + hydrogenBromide + ", "
            + hydrogenChloride + ", " + hydrogenIodide + ", " + hydrogenSulfide + ", " + sulfurDioxide + ", " + helium + ", " + neon + ", " + argon + ", " + krypton + ", " + xenon + ", " + radon;
    }
}
