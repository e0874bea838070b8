/*
 * Holds the application's UI text as reassignable public static strings, Spanish by default, and
 * provides the helpers that turn those templates into finished text. Templates mark their slots
 * with XXX and YYY, or lowercase xxx and yyy. replacePlaceholders fills the slots and lowercases
 * an inserted value unless that value opens the text. A static initializer runs initConstants,
 * which checks the templates, rewrites two sample-form patterns into placeholder form, derives
 * word-order and punctuation flags from chosen strings, and builds the derived prefix and
 * lowercase fields. The formatting helpers read those flags, so they follow the text in place at
 * the last initConstants call.
 */
package app.strings;

/**
 * Spanish UI strings held in public static fields so other code can reassign them, plus helpers
 * that fill the XXX/YYY placeholders and adapt word order, capitalisation and punctuation. Several
 * flags and derived fields are computed from these strings in initConstants, so after changing the
 * strings, call initConstants again or the flags will describe the old text.
 */
public abstract class LanguageStrings {
    /**
     * The XXX follows "about" with no space, so the value is joined straight onto it. Because XXX
     * is not at index 0, replacePlaceholders lowercases the first letter of any value longer than
     * one character.
     */
    public static String rateAboutLabel = "Puntuar aboutXXX";
    public static String testerLabel = "Falso";
    public static String pinItemLabel = "Fijar XXX";
    /**
     * Fill it with replaceXxx. Lowercasing does not change a numeric count, so "1500" gives "1500
     * descargas en Google Store": the value passes the length and second-character tests, and
     * decapitalize leaves a digit as it is.
     */
    public static String usersCountText = "XXX descargas en Google Store";
    public static String portraitLabel = "Retrato";
    public static String commentLabel = "Comentario";
    public static String seventhIndexName = "Distancia";
    public static String someExceptionsMessage = "Existen algunas excepciones pero son muy infrecuentes";
    public static String prefsDetailLabel = "Separador decimal";
    /**
     * This template uses lowercase xxx, which replacePlaceholders fills just as it fills XXX, so
     * replaceXxx(discountPercentLabel, "20") gives "Descuento del 20%". checkLanguage does not
     * inspect this field, so a translation that drops the slot goes unreported.
     */
    public static String discountPercentLabel = "Descuento del xxx%";
    public static String freeUtilitiesLabel = "Utilidades gratis";
    /**
     * checkLanguage checks this field for XXX. Example: replaceXxx with "Estados" gives "Número de
     * estados", because the slot is not at the start and the value is lowercased.
     */
    public static String numberOfXLabel = "Número de XXX";
    public static String summationLabel = "Sumatorio";
    public static String improveTranslationLabel = "Mejorar la traducción";
    public static String nullLabel = "Nulo";
    public static String selectionLabel = "Selección";
    public static String actionDoneLabel = "Acción realizada";
    public static String landscapeLabel = "Paisaje";
    public static String messageLabel = "Mensaje";
    public static String sixthIndexName = "Velocidad";
    /**
     * A single-slot template with XXX after the verb, so the inserted name is lowercased. Use
     * replaceXxxNoAutoCase when the name must keep its capital.
     */
    public static String alreadyExistsLabel = "Ya existe XXX";
    public static String numericKeyboardNoDecimalMessage = "Algunos teclados numéricos de Android no tienen separador decimal";
    public static String cancelSubscriptionLabel = "Cancelar suscripcion";
    public static String freeLabel = "Gratis";
    /**
     * In sample form the class initializer rewrites this to "XXX YYY" before any helper runs.
     * After that the number goes in the X value and the noun in the Y value, because 123 became
     * XXX.
     */
    public static String numberXyPattern = "123 XXX";
    public static String infinityLabel = "Infinito";
    public static String improveTranslationHintLabel = "Mejora la traducción a tu lengua materna";
    public static String newLabel = "Nuevo";
    public static String selectLabel = "Seleccionar";
    public static String actionCancelledLabel = "Acción cancelada";
    public static String horizontalLabel = "Horizontal";
    public static String messagesLabel = "Mensajes";
    public static String timeLabel = "Tiempo";
    /**
     * Same pattern as alreadyExistsLabel: replaceXxx("No existe XXX", "Estado") gives "No existe
     * estado".
     */
    public static String notExistLabel = "No existe XXX";
    public static String changeKeyboardLabel = "Cambiar el teclado";
    public static String beginnerLabel = "Principiante";
    public static String helpHtml = "Da las gracias por las funciones gratuitas";
    /**
     * In sample form initConstants rewrites this to "XXX de YYY": the first number fills X and the
     * second fills Y. A translation may also give XXX and YYY directly, and checkLanguage accepts
     * either form.
     */
    public static String xOfYPattern = "123 de 456";
    public static String integralLabel = "Integral";
    public static String writeToXForQuestionsLabel = "Escribe a XXX para cualquier otra cuestión";
    public static String deleteLabel = "Eliminar";
    public static String selectAllLabel = "Seleccionar todos";
    public static String actionDeniedLabel = "Acción denegada";
    public static String verticalLabel = "Vertical";
    public static String dontShowAgainLabel = "No volver a mostrar este mensaje";
    public static String tenthIndexName = "Duración";
    public static String notExistPluralLabel = "No existen XXX";
    public static String installNewKeyboardLabel = "Instalar un nuevo teclado";
    public static String intermediateLabel = "Intermedio";
    public static String premiumTitle = "Utilidades Premium";
    /**
     * Example with replaceXxxAndYyy("Presión", "Temperatura"). XXX is at index 0, so "Presión"
     * keeps its capital and the text becomes "Presión y YYY". YYY is then at index 10, so
     * "Temperatura" is lowercased, which gives "Presión y temperatura".
     */
    public static String xAndYLabel = "XXX y YYY";
    public static String differentialLabel = "Diferencial";
    public static String versionLabel = "Versión";
    public static String clearLabel = "Borrar";
    /**
     * initConstants sets placeholderAtStart from whether this text begins with XXX. For
     * "Seleccionar XXX" the flag is false, so formatNameValueStyled puts the name before the
     * value.
     */
    public static String selectXLabel = "Seleccionar XXX";
    public static String confirmActionQuestion = "¿Desea realizar esta acción?";
    public static String widthLabel = "Anchura";
    public static String showAllMessagesAgainLabel = "Volver a mostrar todos los mensajes";
    public static String maxDurationLabel = "Duración máxima";
    public static String unavailableLabel = "No disponible";
    public static String showAlphanumericKeyboardLabel = "Mostrar teclado alfanumérico";
    public static String advancedLabel = "Avanzado";
    public static String premiumLabel = "Premium";
    /**
     * This works like xAndYLabel: the X value keeps its case at the start, and the Y value is
     * lowercased. ("Presión", "Volumen") gives "Presión o volumen".
     */
    public static String xOrYLabel = "XXX o YYY";
    public static String derivativeLabel = "Derivada";
    /**
     * Unlike most defaults this text is English. It shows as written until other code assigns a
     * translation.
     */
    public static String installedVersionLabel = "Installed version";
    public static String tapStateToRemoveHint = "Pulsa sobre un estado o proceso para eliminarlos de la gráfica";
    public static String deselectXLabel = "Quitar selección XXX";
    public static String confirmCancelQuestion = "¿Desea cancelar esta acción?";
    public static String heightLabel = "Altura";
    public static String readHelpBeforeExamHint = "Lee estas ayudas unos días antes del examen, te servirá para repasar los conceptos más importantes";
    public static String yearLabel = "Año";
    public static String unavailableInVersionLabel = "No disponible en esta versión";
    /**
     * initConstants reads only the first character of this text. A translation that starts with
     * '¡', such as "¡Bienvenido!", turns on the opening mark for every later wrapExclamation call.
     */
    public static String welcomeLabel = "Bienvenido";
    public static String professionalLabel = "Profesional";
    public static String statusSectionTitle = "Utilidades incluidas";
    /**
     * With replaceXxxAndYyy the X value keeps its case, because XXX opens the text, and the Y
     * value is lowercased: ("Presión", "Cero") gives "Presión es igual a cero".
     */
    public static String assumedRelationTemplate = "XXX es igual a YYY";
    public static String sigmaLabel = "Sigma";
    public static String latestVersionLabel = "Última versión";
    public static String clearAllLabel = "Borrar todo";
    public static String requiredLabel = "Obligatorio";
    public static String generalLabel = "General";
    public static String scaleLabel = "Escala";
    public static String noteLabel = "Nota";
    public static String monthLabel = "Mes";
    public static String unavailableOnlineLabel = "No disponible en internet";
    public static String useMainButtonHint = "Utiliza el botón principal para calcular nuevos estados, procesos y ciclos";
    public static String expertLabel = "Experto";
    public static String fullAccessLabel = "Acceso completo a todas las utilidades";
    public static String xSimilarToYLabel = "XXX es similar a YYY";
    public static String leftArrowLabel = "Flecha izquierda";
    public static String newVersionLabel = "Nueva versión";
    public static String clearSelectionLabel = "Borrar selección";
    public static String includeItem3Note = "Opcional";
    public static String anyLabel = "Cualquiera";
    public static String scalesLabel = "Escalas";
    public static String videoLabel = "Vídeo";
    public static String dayLabel = "Día";
    public static String featureComingSoonLabel = "Función proximamente disponible";
    public static String selectUtilityHint = "Selecciona la utilidad XXX y pulsa sobre la gráfica para crear un nuevo estado";
    public static String thermoLearningHint = "Cuando empiezas a aprender Termodinámica puedes resolver los ejercicios paso a paso para reforzar tu aprendizaje";
    public static String premiumRequiredMessage = "Se necesitan las utilidades Premium para realizar esta acción";
    public static String violatedRelationTemplate = "XXX es distinto de YYY";
    public static String rightArrowLabel = "Flecha derecha";
    public static String newVersionAvailableLabel = "Nueva versión disponible";
    /**
     * The slot sits inside the question marks, so a name filled with replaceXxxQuoted and
     * forceDoubleQuote true keeps its case and ends up quoted before the closing '?'.
     */
    public static String confirmDeleteXQuestion = "¿Desea borrar XXX?";
    public static String optionLabel = "Opción";
    public static String allLabel = "Todo";
    public static String logScaleLabel = "Escala logarítmica";
    public static String videosLabel = "Vídeos";
    public static String daysLabel = "Días";
    public static String refreshingText = "Conectando con el servidor";
    public static String selectProcessTypeHint = "Selecciona un tipo de proceso y pulsa sobre un estado o sobre la gráfica para crear un nuevo proceso";
    public static String useWizardHint = "Después es mejor utilizar este asistente para resolver más rápido tus ejercicios";
    public static String bestAppOnStoreLabel = "Mejor app de Termodinámica en Google Store";
    /**
     * This is one of the single-slot templates that checkLanguage inspects. A translation without
     * XXX is reported on standard output but still used, and replacePlaceholders then returns it
     * unchanged because there is nothing to substitute.
     */
    public static String mustIncreaseLabel = "XXX debe aumentar";
    public static String upArrowLabel = "Flecha arriba";
    public static String updateAvailableText = "Pulsa el botón para instalar la nueva versión";
    public static String cannotDeleteXLabel = "No se ha podido borrar XXX";
    public static String optionsLabel = "Opciones";
    public static String everyoneLabel = "Todos";
    public static String idealGasLawHint = "Utilízala para comprobar la ley de los gases ideales";
    public static String videoListLabel = "Lista de vídeos";
    /**
     * XXX opens the text, so the value is never lowercased. A number such as "3" gives "3 días"
     * either way.
     */
    public static String xDaysLabel = "XXX días";
    public static String connectingLabel = "Conectando";
    public static String selectJoinOptionHint = "Selecciona la opción XXX para unir un proceso a un estado";
    public static String collaboratorLabel = "Colaborador";
    public static String premiumNote = "Disfruta las utilidades Premium para resolver fácilmente cálculos más avanzados";
    public static String mustDecreaseLabel = "XXX debe disminuir";
    public static String downArrowLabel = "Flecha abajo";
    public static String stepUpdateText = "Actualizar a la última versión";
    public static String modifyLabel = "Modificar";
    public static String conditionLabel = "Condición";
    public static String noneAvailable = "Ninguno";
    public static String linearLabel = "Lineal";
    public static String imageLabel = "Imagen";
    public static String hourLabel = "Hora";
    public static String billingNotConnectedText = "Sin conexión";
    public static String useRightMenuHint = "Utiliza el menú derecho para aprender a hacer los cálculos";
    public static String collaborationLabel = "Colaboración";
    /**
     * A value filled here is lowercased because the slot is mid-sentence, so a product name passed
     * through replaceXxx loses its capital. replaceXxxNoAutoCase keeps it.
     */
    public static String premiumIntroText = "Disfruta XXX para ahorrar tiempo y resolver fácilmente cálculos más avanzados";
    public static String xMustBePositiveLabel = "XXX debe ser positivo";
    public static String notEqualLabel = "No igual";
    public static String wantUpdateQuestion = "¿Quieres actualizar a la última versión?";
    public static String modifyXValueLabel = "Modificar el valor de XXX";
    public static String conditionsLabel = "Condiciones";
    public static String totalLabel = "Total";
    public static String logarithmicLabel = "Logarítmica";
    public static String imagesLabel = "Imágenes";
    public static String hoursLabel = "Horas";
    public static String billingErrorText = "Error de conexión";
    public static String stepByStepTwoPropsHint = "Explicaciones paso a paso para aprender a calcular los estados a partir de dos propiedades";
    public static String collaborationsLabel = "Colaboraciones";
    public static String appDescriptionText = "Probablemente la mejor app para aprender Termodinámica";
    /**
     * checkLanguage prints this field under the key xMustNeg, which matches its text about a
     * negative value. Search the output for that key, not for the field name.
     */
    public static String tooHighTemplate = "XXX debe ser negativo";
    public static String lessOrEqualLabel = "Menor o igual";
    public static String betaLabel = "Versión de pruebas";
    public static String moveLabel = "Mover";
    public static String previousLabel = "Anterior";
    public static String partialLabel = "Parcial";
    public static String rangesLabel = "Rangos";
    public static String textLabel = "Texto";
    public static String xHoursLabel = "XXX horas";
    public static String noInternetLabel = "No hay conexión a internet";
    public static String stepByStepAllProcessesHint = "Explicaciones paso a paso para aprender a calcular todos los tipos de procesos";
    public static String qualityAssuredHint = "La calidad de XXX está asegurada gracias a la colaboración de cientos de estudiantes de todo el mundo";
    /**
     * XXX is at index 0, so a name filled here keeps its capital with plain replaceXxx.
     */
    public static String helpsPassExamHint = "XXX te ayuda a aprobar el examen de Termodinámica";
    /**
     * checkLanguage checks this and the following comparison templates for both XXX and YYY. Fill
     * them with replaceXxxAndYyy: ("Presión", "Cero") gives "Presión debe ser cero".
     */
    public static String xMustBeYLabel = "XXX debe ser YYY";
    public static String greaterOrEqualLabel = "Mayor o igual";
    public static String testLatestFeaturesHint = "Prueba las últimas funcionalidades antes de que sean oficialmente publicadas y avísame si encuentras algún error";
    public static String dragLabel = "Arrastrar";
    public static String nextLabel = "Siguiente";
    public static String specialCompositeLabel = "Otro";
    public static String invalidScaleRangesLabel = "Rangos de escala no válidos";
    public static String newTextLabel = "Nuevo texto";
    public static String minuteLabel = "Minuto";
    public static String checkConnectionText = "Comprueba tu conexión a internet";
    public static String balanceEquationsHint = "Ecuaciones de los balances según las condiciones del ejercicio";
    public static String getItFreeLabel = "Consíguelo gratis";
    public static String helpsUnderstandHint = "XXX te ayuda a entender los principales conceptos de Termodinámica y a resolver rápidamente los problemas más difíciles";
    public static String xMustEqualYLabel = "XXX debe ser igual a YYY";
    public static String testInstallRequiredMessage = "Se requiere instalar la versión de pruebas";
    public static String detailsLabel = "Ajustar";
    public static String addLabel = "Añadir";
    public static String othersLabel = "Otros";
    public static String logUnitsNotSupportedMessage = "Estas unidades no pueden representarse en escala logarítmica";
    public static String initialSuffixMetric = "Inicial";
    public static String minutesLabel = "Minutos";
    public static String invalidValueLabel = "Valor no válido";
    public static String useLeftMenuHint = "Utiliza el menú izquierdo para obtener los resultados según las condiciones del ejercicio y los valores de tus tablas termodinámicas";
    public static String freeSubsForBugLabel = "Suscripciones gratuitas por encontrar un error";
    public static String enjoyPremiumFasterHint = "Disfruta de las utilidades Premium para aprender más rápido y evitar errores en tus ejercicios";
    public static String xMustDifferFromYLabel = "XXX debe ser distinto de YYY";
    public static String stepsTitle = "¿Quieres inscribirte a la versión de pruebas?";
    public static String hintUndefined = "Ajusta los valores segúm tu ejercicio";
    public static String helpLabel = "Ayuda";
    /**
     * initConstants passes this through decapitalize and stores the result back here. "etc" is
     * already lowercase, so the call only matters for a translation that starts with a capital.
     */
    public static String etcLabel = "etc";
    public static String logScalePositiveHint = "La escala sólo debe contener valores positivos para el caso de escala logarítmica";
    public static String currentLabel = "Actual";
    public static String xMinutesLabel = "XXX minutos";
    public static String invalidValuesLabel = "Valores no válidos";
    public static String adjustResultsBookHint = "Ajusta los resultados a los valores de tu libro";
    public static String getFreeUtilitiesHint = "Consigue utilidades gratis por tu colaboración";
    public static String buyPremiumHint = "Compra las utilidades Premium para aprender más rápido y evitar errores en tus ejercicios";
    public static String xMustBeGreaterYLabel = "XXX debe ser mayor que YYY";
    public static String stepJoinText = "Suscríbete a lista de testeadores";
    public static String printLabel = "Imprimir";
    public static String referenceSectionLabel = "Guía de referencia";
    public static String menuLabel = "Menú";
    public static String scrollScaleHint = "Desplace la escala para evitar valores negativos";
    public static String temporaryLabel = "Temporal";
    public static String secondLabel = "Segundo";
    public static String invalidNumberLabel = "Número no válido";
    public static String preambleBodyLabel = "Ajusta los resultados a las condiciones de tu ejercicio";
    public static String reportHint = "Recibirás una suscripción gratuita de un año";
    public static String xFunctionsFastHint = "Las funciones de XXX son rápidas y fiables";
    public static String xMustBeGreaterEqualYLabel = "XXX debe ser mayor o igual que YYY";
    /**
     * Left null here and set only by initConstants, from zeroLabel.
     */
    public static String zeroLowerLabel;
    /**
     * This default is English, like stepWaitText and upgradeTestEnglishLabel. It is shown as
     * written until it is reassigned.
     */
    public static String subscribeTestVersionLabel = "Subscribe to test version";
    public static String previewLabel = "Previsualización";
    public static String startSectionLabel = "Tutorial";
    public static String fileLabel = "Archivo";
    public static String scrollScalesLabel = "Desplazar escalas";
    public static String presetsLabel = "Preajustes";
    public static String secondsLabel = "Segundos";
    public static String invalidCharacterLabel = "Caracter no válido";
    public static String selectUnitsHint = "Selecciona unidades del sistema internacional o del sistema imperial británico";
    public static String receiveXSubsHint = "Recibirás XXX suscripciones gratuitas de un año por tu colaboración";
    public static String educationalHelpHint = "Ayudas educativas: Recordatorios rápidos sobre conceptos y fórmulas termodinámicas";
    public static String xMustBeLessYLabel = "XXX debe ser menor que YYY";
    /**
     * Left null here and set only by initConstants, as warningLabel followed by ": ".
     */
    public static String warningPrefix;
    public static String upgradeTestEnglishLabel = "Upgrade to test version";
    public static String applyLabel = "Aplicar";
    public static String tutorialsLabel = "Tutoriales";
    public static String editionLabel = "Edición";
    public static String dragRulerHint = "Pulsa y arrastra la regla horizontal o vertical con un dedo";
    public static String defaultLabel = "Por defecto";
    public static String xSecondsLabel = "XXX segundos";
    public static String differentNumberOfXLabel = "Distinto número de XXX";
    public static String selectSubstanceHint = "Selecciona la sustancia de tu ejercicio";
    public static String oldLicenseFreePremiumHint = "Disfruta gratis las utilidades Premium por tener una licencia antigua";
    public static String faqLabel = "Preguntas frecuentes";
    public static String xMustBeLessEqualYLabel = "XXX debe ser menor o igual que YYY";
    /**
     * Left null here and set only by initConstants, as warningsLabel followed by ": ".
     */
    public static String warningsPrefix;
    public static String stepWaitText = "Wait for Google to process your request";
    public static String applyToAllLabel = "Aplicar a todos";
    public static String showLabel = "Mostrar";
    public static String undoLabel = "Deshacer";
    public static String zoomScalesHint = "Ampliar o reducir las escalas";
    public static String selectedLabel = "Seleccionado";
    public static String millisecondsLabel = "Milisegundos";
    public static String notDefinedLabel = "Valor no definido";
    public static String premiumSolvesHint = "Las utilidades Premium permiten resolver tareas difíciles y evitar errores";
    public static String teachingLabel = "Docencia";
    /**
     * Neither slot is at the start, so replaceXxxAndYyy lowercases both values: a name "App"
     * becomes "app". To keep a capital in one slot, call replacePlaceholders with keepExactValue
     * true, which switches off lowercasing for both values.
     */
    public static String qualityEndorsedHint = "La calidad de XXX está avalada por más de YYY usuarios en Google Store";
    public static String addOpLabel = "Sumar";
    public static String newerDocumentMessage = "Este documento es de una versión más reciente del programa";
    public static String readyToApplyLabel = "Listo para aplicar";
    public static String checkboxTemplate = "Mostrar XXX";
    public static String redoLabel = "Rehacer";
    public static String pinchRulerHint = "Pellizca la regla horizontal o vertical con dos dedos para ensanchar o encoger la escala de abscisas u ordenadas";
    public static String equationLabel = "Ecuación";
    /**
     * initConstants copies this through decapitalize into zeroLowerLabel, which gives "cero" with
     * the default text. Changing this field without a new initConstants call leaves zeroLowerLabel
     * holding the old word.
     */
    public static String zeroLabel = "Cero";
    public static String undefinedValuesLabel = "Valores no definidos";
    public static String enterDataCycleHint = "Introduce los datos y Thermonator calcula el ciclo";
    public static String teachingCollaborationLabel = "Colaboración docente";
    /**
     * Two slots, both mid-sentence. The Y value is lowercased as well, unless it is one character
     * long or its second character is '.'.
     */
    public static String moreThanXStudentsHint = "Más de XXX estudiantes y profesionales confían en YYY para hacer sus cálculos de Termodinámica";
    public static String subtractOpLabel = "Restar";
    public static String documentVersionLabel = "Versión del documento";
    public static String getLabel = "Obtener";
    public static String hideLabel = "Ocultar";
    public static String moreOptionsLabel = "Mas opciones";
    public static String zoomLabel = "Zoom";
    public static String equationsLabel = "Ecuaciones";
    public static String statusInfinite = "Infinito";
    public static String unfixedValuesLabel = "Valores no fijados";
    public static String solveAllPropsHint = "Resuelve todas las propiedades que intervienen en un balance de energía";
    public static String freeSubsForStudentsLabel = "Suscripciones gratuitas para tus estudiantes";
    public static String xMostUsedAppHint = "XXX es la app de Termodinámica más utilizada por estudiantes y profesionales de todo el mundo";
    public static String multiplyOpLabel = "Multiplicar";
    public static String preferencesLabel = "Preferencias";
    public static String openLabel = "Abrir";
    public static String hideXLabel = "Ocultar XXX";
    public static String toolsSectionLabel = "Herramientas";
    public static String horizontalZoomLabel = "Zoom horizontal";
    /**
     * Both slots follow "para", so both values are lowercased when filled with replaceXxxAndYyy.
     */
    public static String relationTemplate = "Las ecuaciones son distintas para XXX y para YYY";
    public static String axisXLabel = "Eje X";
    public static String valueNotEnteredLabel = "Valor no introducido";
    public static String learnHeatExchangerHint = "Aprende a calcular las ecuaciones de los intercambiadores de calor";
    public static String teacherFreeSubsHint = "Si eres profesor, escríbeme desde tu email de profesor para tener suscripciones gratuitas para todos tus estudiantes";
    public static String xMostUsedCalcHint = "XXX es la calculadora termodinámica más utilizada en todo el mundo";
    public static String divideOpLabel = "Dividir";
    public static String initialPreferencesLabel = "Preferencias iniciales";
    /**
     * The slot sits before the closing '?', so replaceXxxQuoted with forceDoubleQuote true gives a
     * quoted name that keeps its case, as in confirmDeleteXQuestion.
     */
    public static String wantOpenXQuestion = "¿Quieres abrir XXX?";
    public static String highlightLabel = "Resaltar";
    public static String utilitiesLabel = "Utilidades";
    public static String verticalZoomLabel = "Zoom vertical";
    public static String variableLabel = "Variable";
    public static String axisYLabel = "Eje Y";
    public static String valuesNotEnteredLabel = "Valores no introducidos";
    public static String interpolationHint = "Evita errores y calcula rápidamente las interpolaciones";
    public static String eachStudentSubHint = "Cada estudiante tendrá una subscripción de acceso completo a todas las utilidades";
    public static String appDescriptionDetails = "XXX te ayuda con una metodología que facilita tus cálculos y explicaciones que evitan los típicos errores de estudiante";
    public static String powerOpLabel = "Potencia";
    public static String configurationLabel = "Configuración";
    public static String reopenLabel = "Reabrir";
    public static String appearanceLabel = "Apariencia";
    public static String solveLabel = "Resolver";
    public static String autoZoomLabel = "Zoom automático";
    public static String variablesLabel = "Variables";
    public static String emptyLabel = "Vacio";
    public static String enteringValueErrorLabel = "Error introduciendo valor";
    public static String copyResultsHint = "Y cuando termines tu ejercicio, puedes copiar los resultados a tu cuaderno o compartirlos con tus amigos";
    public static String subsIndividualHint = "Las suscripciones son individuales y están gestionadas por Google";
    public static String whatPremiumForQuestion = "¿Para qué sirven las utilidades Premium?";
    public static String squareRootLabel = "Raíz cuadrada";
    public static String setupCheckTitle = "Configuración del ejercicio";
    public static String saveLabel = "Guardar";
    public static String appearanceLightLabel = "Claro";
    public static String solveExercisesOfXLabel = "Resolver ejercicios de XXX";
    public static String fixedLabel = "Fijo";
    public static String selectOtherVariableLabel = "Selecciona otra variable";
    public static String screenLabel = "Pantalla";
    public static String enterValueLabel = "Introduzca valor";
    public static String shareAllResultsLabel = "Comparte todos los resultados";
    public static String studentsTestVersionHint = "Los estudiantes utilizarán la versión test para informar si detectan un error en las nuevas funcionalidades";
    public static String xGoalHint = "El objetivo de XXX es que aprendas Termodinámica a la vez que haces los ejercicios";
    public static String decimalLogLabel = "Logaritmo decimal";
    public static String currentSettingsLabel = "Configuración actual";
    public static String saveAsLabel = "Guardar como";
    public static String appearanceDarkLabel = "Oscuro";
    public static String calculateLabel = "Calcular";
    public static String semiFixedLabel = "Semifijo";
    public static String constantLabel = "Constante";
    public static String tableLabel = "Tabla";
    public static String enterValuesLabel = "Introduzca valores";
    public static String shareCalcHowHint = "Comparte cómo hacer los cálculos";
    public static String requiredDataLabel = "Datos requeridos";
    public static String infoPanelsHint = "Los paneles de infomación te ayudan a comprender los principales conceptos de Termodinámica y el diseño de las ventanas está estudiado para agilizar tus cálculos";
    public static String naturalLogLabel = "Logaritmo neperiano";
    public static String propertyValuesBookOnlyHint = "Los valores de algunas propiedades son diferentes según el libro que utilices y el tipo de sistema termodinámico que resuelvas";
    public static String wantSaveXQuestion = "¿Quieres guardar XXX?";
    public static String settingsLabel = "Configuración";
    public static String introNote = "Si no conoces alguna propiedad, calcúlala automáticamente con el botón XXX";
    public static String freeFormLabel = "Libre";
    public static String constantsLabel = "Constantes";
    public static String tablesLabel = "Tablas";
    public static String enterOtherValueLabel = "Introduzca otro valor";
    public static String shareGraphLabel = "Comparte la gráfica termodinámica";
    public static String teacherNameLabel = "Nombre del profesor";
    public static String premiumHelpsHardHint = "De esta forma, las utilidades Premium te ayudan a resolver rápidamente los ejercicios más difíciles";
    public static String absoluteValueLabel = "Valor absoluto";
    public static String propertyValuesBookHint = "Los valores de esta propiedad son diferentes según el libro que utilices";
    public static String exportLabel = "Exportar";
    public static String referencesLabel = "Referencia";
    public static String calculatorLabel = "Calculadora";
    public static String automaticLabel = "Automático";
    public static String unitLabel = "Unidad";
    public static String errorLabel = "Error";
    public static String repeatedValueLabel = "Valor repetido";
    public static String shareSelectionLabel = "Comparte tu selección actual";
    public static String courseNameLabel = "Nombre de la asignatura o curso";
    public static String subscriptionTermsQuestion = "¿Cuáles son las condiciones de la suscripción?";
    public static String floorOpLabel = "Redondear por lo bajo";
    public static String propertyValuesExerciseHint = "Los valores de esta propiedad son diferentes según el tipo de ejercicio que resuelvas";
    public static String shareLabel = "Compartir";
    public static String titleLabel = "Título";
    public static String calculationsLabel = "Cálculos";
    public static String autoAbbrevLabel = "Auto.";
    public static String unitsLabel = "Unidades";
    public static String errorsLabel = "Errores";
    public static String repeatedValuesLabel = "Valores repetidos";
    public static String thermoEasierHint = "Termodinámica es mucho más fácil con XXX";
    public static String studentCountLabel = "Número de estudiantes";
    public static String subsManagedHint = "Las suscripciones están gestionada por Google Store";
    public static String roundLabel = "Redondear";
    public static String configureOptionsHint = "Tienes que configurar estas opciones para obtener los resultados correctos";
    public static String shareResultsLabel = "Compartir resultados";
    public static String retryLabel = "Reintentar";
    public static String calculationsDoneLabel = "Cálculos realizados";
    public static String manualLabel = "Manual";
    public static String dimensionlessLabel = "Adimensional";
    public static String reportLabel = "Encontrar un error";
    public static String dataNotEnteredLabel = "Dato no introducido";
    public static String savesTimeHint = "Ahorrarás mucho tiempo resolviendo ejercicios";
    public static String beRealisticHint = "Por favor ser realista, Google ofrece un número limitado de suscripciones gratuitas";
    public static String subTermsGoogleHint = "Las condiciones de la suscripción son las condiciones de Google Store";
    public static String roundUpLabel = "Redondear por lo alto";
    /**
     * This field has no initializer, so it is null until other code assigns it. initConstants and
     * checkLanguage never read it.
     */
    public static String notStartedLangKey;
    public static String exerciseLabel = "Ejercicio";
    public static String installLabel = "Instalar";
    public static String recalculateLabel = "Recalcular";
    public static String calculatedByXLabel = "Calculado por XXX";
    public static String initialSuffixImperial = "Entrada";
    public static String unitConverterLabel = "Conversor de unidades";
    public static String foundErrorLabel = "Has encontrado un error";
    public static String enteringDataErrorLabel = "Error introduciendo datos";
    public static String saveHoursQuestion = "¿Quieres ahorrarte muchas horas de trabajo?";
    public static String universityLabel = "Universidad o institución educativa";
    public static String cancelRefundHint = "Puedes anular la suscripción y pedir el reembolso";
    public static String sineLabel = "Seno";
    public static String languageLabel = "Idioma";
    public static String shortExerciseLabel = "Ejer";
    public static String cutLabel = "Cortar";
    public static String restoreLabel = "Restaurar";
    public static String stepByStepPropertiesHint = "Explicación paso a paso de cómo calcular las propiedades de estados y procesos";
    public static String inputsLabel = "Entradas";
    public static String carefulUnitsHint = "Ten cuidado con las unidades";
    public static String howToFixQuestion = "¿Cómo solucionarlo?";
    public static String notApplicableLabel = "No aplicable";
    /**
     * Two slots. X is filled first, and YYY is not at index 0 afterwards, so the Y value is
     * lowercased too.
     */
    public static String tapToLearnHint = "Pulsa XXX para aprender a calcular con YYY";
    public static String verifyEmailWebHint = "Dirección web para comprobar que la dirección de correo corresponde a un profesor o entidad educativa";
    public static String cancelAnytimeHint = "Puedes cancelar la suscripción en cualquier momento";
    public static String cosineLabel = "Coseno";
    public static String startingLabel = "Iniciando";
    public static String exercisesLabel = "Ejercicios";
    public static String copyLabel = "Copiar";
    public static String restoreValuesLabel = "Restaurar valores";
    public static String checkCalculationsHint = "Comprueba los cálculos para asegurar que los entiendes y sabes hacerlos";
    public static String eulerLabel = "e";
    public static String useUnitsValuesHint = "Utiliza los valores según las unidades de las ecuaciones";
    public static String explainReproduceBugHint = "Explícame cómo reproducir el error que has encontrado para poder solucionarlo";
    public static String overwrittenLabel = "Este valor no es modificable";
    public static String tutorialStateHint = "En este tutorial aprenderás a calcular un estado y ver los resultados";
    public static String feedbackText = "¿Cómo mejorarías XXX?";
    public static String pricesDollarsHint = "Los precios están dólares ¿son dólares estadounidenses o dólares de mi país?";
    public static String tangentLabel = "Tangente";
    /**
     * Same two-slot rule as tapToLearnHint: both values are lowercased unless they are one
     * character long or their second character is '.'.
     */
    public static String consultMenuHint = "Consulte el menú XXX para empezar a trabajar con YYY";
    public static String moreSectionLabel = "Ejercicios resueltos";
    public static String pasteLabel = "Pegar";
    public static String restoreOriginalValuesQuestion = "¿Quieres restaurar los valores originales?";
    public static String helpButtonEquationsHint = "En el botón de ayuda tienes las ecuaciones";
    public static String finalSuffixImperial = "Salida";
    public static String typeLabel = "Tipo";
    public static String feedbackLabel = "Proponer mejoras";
    public static String noDataAvailableLabel = "No hay datos disponibles";
    public static String toSeeTutorialsHint = "Para ver los tutoriales";
    public static String betaInfoText = "Utilidades gratis en la versión test";
    public static String localCurrencyPricesHint = "Los precios se muestran en la moneda local para la mayoría de países";
    public static String arcsineLabel = "Arcoseno";
    public static String sendFeedbackLabel = "Enviar comentarios";
    public static String solvedExercisesWebLabel = "Web de ejercicios resueltos";
    public static String clipboardLabel = "Portapapeles";
    public static String refreshLabel = "Refrescar";
    public static String wizardTitle = "Asistente de cálculos";
    public static String outputsLabel = "Salidas";
    public static String countNounLabel = "Tipos";
    public static String ignoreErrorsLabel = "Ignorar errores";
    public static String balanceOk = "Los valores de la ecuación son correctos";
    public static String learnedBasicsHint = "Aprendiste el funcionamiento básico, pero XXX tiene muchas más opciones";
    public static String freeForBugLabel = "Gratis por encontrar un error";
    public static String countriesListHint = "Pulsa el botón para ver la lista completa de paìses y monedas gestionadas por Google Store";
    public static String arccosineLabel = "Arcocoseno";
    public static String referenceTablesTitle = "Bibliografía";
    public static String newExerciseLabel = "Nuevo ejercicio";
    public static String searchLabel = "Buscar";
    public static String autoRefreshLabel = "Refresco automático";
    public static String calculationWizardsLabel = "Asistentes de cálculos";
    public static String sLabel = "s";
    public static String dataLabel = "Dato";
    public static String errorsDetectedLabel = "Errores detectados";
    public static String valuesFailEquationHint = "Los valores no cumplen la ecuación";
    public static String wantLearnMoreQuestion = "¿Quieres aprender más?";
    public static String freeForSolvingHint = "Gratis por resolver un ejercicio";
    public static String howLongWaitQuestion = "¿Cuánto tiempo tengo que esperar para tener mis nuevas utilidades?";
    public static String arctangentLabel = "Arcotangente";
    public static String adjustValuesBiblioHint = "Ajusta los valores según la bibliografía que estés utilizando";
    public static String exerciseConditionsQuestion = "¿Cuáles son las condiciones de tu ejercicio?";
    public static String notFoundLabel = "No encontrado";
    public static String sortLabel = "Ordenar";
    public static String installWizardLabel = "Asistente de instalación";
    public static String initialLabel = "Inicial";
    public static String dataListLabel = "Datos";
    public static String correctLabel = "Correcto";
    public static String divisionByZeroLabel = "División por cero";
    public static String introText = "Lee la información para evitar errores en tus ejercicios";
    public static String reportTipHighlight = "Graba un vídeo de la pantalla mientras resuelves un ejercicio";
    public static String purchaseDelayHint = "La mayoría de compras son instantáneas, pero Google Store puede tardar hasta diez minutos en realizar la transacción del pago";
    public static String lessThanLabel = "Menor que";
    public static String referenceStateDescription = "Selecciona la opción adecuada según la bibliografía que estés utilizando";
    public static String thinkConfigureHint = "Piensa durante unos segundos y configura estas opciones";
    public static String plotLabel = "Fusionar";
    public static String orderLabel = "Orden";
    public static String summaryLabel = "Resumen";
    public static String sumIndexLabel = "i";
    public static String valueLabel = "Valor";
    public static String causeLabel = "Causa";
    public static String unknownFileFormatLabel = "Formato de fichero desconocido";
    public static String thousandsUseXHint = "Miles de estudiantes utilizan XXX";
    public static String watchExampleVideosHint = "Mira los vídeos de ejemplo";
    public static String writeToImproveTranslationHint = "Escríbeme a XXX para mejorar la traducción";
    public static String greaterThanLabel = "Mayor que";
    public static String thanksLabel = "Gracias";
    public static String goodWayStartHint = "Es una buena forma de empezar a resolver el ejercicio y asegurar que utilizas las ecuaciones correctas";
    public static String duplicateLabel = "Duplicar";
    public static String propsTitle = "Propiedades";
    public static String reportsLabel = "Informes";
    public static String finalSuffixMetric = "Final";
    public static String valuesLabel = "Valores";
    public static String solutionLabel = "Solución";
    public static String corruptFileLabel = "Fichero corrupto";
    public static String learnFromSuggestionsHint = "XXX te ayuda a aprender gracias a las sugerencias de estudiantes como tú";
    public static String recordVideoTutorialHint = "Pulsa el boton para aprender a grabar un vídeo con tu celular";
    public static String redeemLabel = "Canjea tu código";
    public static String equalToLabel = "Igual que";
    public static String thanksCollaborationLabel = "Gracias por tu colaboración";
    public static String removeSettingsHint = "Elimina la configuración actual para evitar equivocaciones al empezar un nuevo ejercicio";
    public static String repeatLabel = "Repetir";
    public static String propertiesOfXLabel = "Propiedades de XXX";
    public static String renameLabel = "Renombrar";
    public static String fLabel = "f";
    public static String currentValueLabel = "Valor actual";
    public static String solutionsLabel = "Soluciones";
    public static String enterDataLabel = "Introducir dato";
    public static String containsExplanationsHint = "XXX contiene muchas explicaciones y ejemplos para resolver las dudas más habituales y evitar errores de principante";
    public static String recordVoiceHint = "Graba tu voz explicando qué haces para que otros estudiantes entiendan cómo resolver el ejercicio";
    public static String enterCodeHint = "Escribe tú código gratuito";
    public static String andOperatorLabel = "Operador Y";
    public static String thanksSupportLabel = "Gracias por tu apoyo";
    public static String acceptLabel = "Aceptar";
    public static String repeatedLabel = "Repetido";
    public static String whichPropertiesQuestion = "¿Qué propiedades necesitas para resolver el problema?";
    public static String renameStatesLabel = "Renombrar estados";
    public static String informationLabel = "Información";
    public static String recoverOriginalValuesLabel = "Recuperar valores originales";
    public static String exampleLabel = "Ejemplo";
    public static String inputDataLabel = "Introducir datos";
    public static String feedbackNote = "Por favor, escríbeme tus sugerencias para seguir mejorando";
    public static String reportTipText = "Puedes subirlo a internet o enviarme un mail con el vídeo, el título, el enunciado del ejercicio y si quieres que aparezca tu nombre";
    public static String enjoyPremiumLabel = "Disfruta las utilidades Premium";
    public static String orOperatorLabel = "Operador O";
    public static String thanksSharingXLabel = "Gracias por compartir XXX";
    public static String confirmLabel = "Confirmar";
    public static String replaceLabel = "Sustituir";
    public static String selectOnlyUsedHint = "Selecciona sólo las que vayas a utilizar para no liarte con demasiados números en pantalla";
    public static String cursorLabel = "Cursor";
    public static String infoLabel = "Info";
    public static String getValuesLabel = "Obtener valores";
    public static String examplesLabel = "Ejemplos";
    public static String inputValueLabel = "Introducir valor";
    public static String freeOfChargeLabel = "Gratis";
    public static String rememberEmailRateHint = "Recuerda enviar un correo electrónico si encuentras un error y calificar con 5 estrellas en Google Store si quieres promocionar XXX";
    public static String gratitudePremiumHint = "En agradecimiento, disfruta gratuitamente de las utilidades Premium";
    public static String openParenLabel = "Abrir paréntesis";
    public static String congratulationsLabel = "Enhorabuena";
    public static String introduceLabel = "Introducir";
    public static String overwriteLabel = "Sobrescribir";
    public static String leftLabel = "Izquierda";
    public static String buttonLabel = "Botón";
    public static String additionalInfoLabel = "Información adicional";
    public static String resultLabel = "Resultado";
    public static String simplicityConsiderHint = "Por simplicidad, se considera XXX";
    public static String introduceValuesLabel = "Introducir valores";
    public static String subscriptionLabel = "Suscripción";
    public static String freeLabelAlt = "Gratis";
    public static String areYouStudentQuestion = "¿Eres estudiante?";
    public static String closeParenLabel = "Cerrar paréntesis";
    public static String emailLabel = "E-mail";
    public static String yesLabel = "Si";
    public static String sendLabel = "Enviar";
    public static String rightLabel = "Derecha";
    public static String buttonsLabel = "Botones";
    public static String moreInfoInHint = "Más información en XXX";
    public static String resultsLabel = "Resultados";
    public static String errorInXLabel = "Error en XXX";
    public static String checkDecimalsHint = "Comprueba que puedes escribir valores decimales";
    public static String subscriptionsLabel = "Suscripciones";
    public static String noAdsLabel = "Sin publicidad";
    public static String subscribeMonthHint = "Suscríbete por un mes para preparar mejor tu examen";
    public static String performanceLabel = "Rendimiento";
    public static String signatureLabel = "Firma";
    public static String noLabel = "No";
    public static String sendEmailLabel = "Enviar correo";
    public static String upLabel = "Arriba";
    public static String pressLabel = "Pulsar";
    public static String helpButtonLabel = "Pulsa el botón para más información";
    public static String numberLabel = "Número";
    public static String errorStartingXLabel = "Error iniciando XXX";
    public static String formatLabel = "Formato";
    public static String subscribeMeLabel = "Suscríbeme";
    public static String studentSpecialOfferLabel = "Oferta especial para estudiantes";
    public static String areYouProQuestion = "¿Eres profesional?";
    public static String efficiencyLabel = "Eficiencia";
    public static String sentLabel = "Enviado";
    public static String cancelLabel = "Cancelar";
    public static String attachLabel = "Adjuntar";
    public static String downLabel = "Abajo";
    /**
     * initConstants sets placeholderAtEnd to true only when this text does not end in XXX. Adding
     * anything after the slot, even a period, reverses the word order that formatNameValueSuffixed
     * produces.
     */
    public static String tapButtonXHint = "Pulsa el boton XXX";
    public static String tapToSeeHint = "Pulsa el botón para ver algunos ejemplos";
    public static String minimumLabel = "Mínimo";
    public static String errorChangingXLabel = "Error cambiando XXX";
    public static String formatCorrectLabel = "Formato correcto";
    public static String freeSubscriptionLabel = "Suscripción gratuita";
    public static String nonStudentPriceLabel = "Precio para no estudiantes";
    public static String subscribeYearHint = "Suscríbete por un año para calcular con tu celular en cualquier momento y lugar";
    public static String polytropicLabel = "Politropía";
    public static String secondRule = "Nombre";
    public static String closeLabel = "Cerrar";
    public static String attachmentLabel = "Archivo adjunto";
    public static String favoriteLabel = "Favorito";
    public static String tapMenuXHint = "Pulsa el menú XXX";
    public static String tapInfoButtonsHint = "Pulsa los botones de información para aprender más rápido y evitar errores";
    public static String minimumsLabel = "Mínimos";
    public static String restartXLabel = "Reiniciar XXX";
    public static String formatIncorrectLabel = "Formato incorrecto";
    public static String monthlySubLabel = "Suscripción mensual";
    public static String buyLabel = "Comprar";
    public static String gladToHelpLabel = "Encantado de ayudarte";
    public static String ratioLabel = "Ratio";
    public static String repeatedNameLabel = "Nombre repetido";
    public static String exitLabel = "Salir";
    public static String attachedLabel = "Adjunto";
    public static String favoritesLabel = "Favoritos";
    public static String clickLabel = "Clic";
    public static String suggestionLabel = "Consejo";
    public static String averageLabel = "Media";
    public static String restartXQuestion = "¿Desea reiniciar XXX para aplicar los cambios?";
    public static String numericFormatLabel = "Formato numérico";
    public static String monthlyLabel = "Mensual";
    public static String purchasePendingLabel = "Compra pendiente de aprobación";
    public static String helpOthersQuestion = "¿Quieres ayudar a otros estudiantes";
    public static String ratioOfXLabel = "Ratio de XXX";
    public static String otherNamesLabel = "Otros nombres";
    public static String goLabel = "Ir";
    public static String identifierLabel = "Identificador";
    public static String favoriteSubstancesHint = "Las sustancias favoritas aparecen en el primer nivel del menú XXX";
    public static String doubleClickLabel = "Doble clic";
    /**
     * initConstants builds warningPrefix from this text as "Advertencia: ". Reassigning the field
     * has no effect on the prefix until initConstants runs again.
     */
    public static String warningLabel = "Advertencia";
    public static String maximumLabel = "Máximo";
    public static String billingSolutionText = "Inicia sesión en Google y actualiza Google Store a la última versión";
    public static String decimalNotationLabel = "Notación decimal";
    public static String annualSubLabel = "Suscripción anual";
    public static String pendingLabel = "Pendiente";
    public static String shareXFriendsHint = "Comparte XXX con tus amigos";
    public static String incrementLabel = "Incremento";
    public static String forumLabel = "Foro";
    public static String goToXLabel = "Ir a XXX";
    public static String idLabel = "ID";
    public static String unlockLabel = "Desbloquear";
    public static String rightClickLabel = "Clic derecho";
    /**
     * This field is the source of warningsPrefix, which initConstants rebuilds on each run, in the
     * same way as warningLabel and warningPrefix.
     */
    public static String warningsLabel = "Advertencias";
    public static String maximumsLabel = "Máximos";
    public static String situationWindowHint = "Esta situación se trabaja en la ventana XXX";
    public static String scientificNotationLabel = "Notación científica";
    public static String annualLabel = "Anual";
    public static String purchasedLabel = "Comprado";
    public static String fiveStarsHint = "Ponle 5 estrellas en Google Store para aumentar su visibilidad";
    public static String incrementOfXLabel = "Incremento de XXX";
    public static String forumHint = "Resuelve tus dudas o escribe tus comentarios sobre XXX";
    public static String trueLabel = "Verdadero";
    public static String pinLabel = "Fijar";
    public static String downloadLabel = "Descargar";
    public static String orientationLabel = "Orientación";
    public static String rememberLabel = "Recuerda";
    public static String percentageLabel = "Porcentaje";
    public static String solveSituationQuestion = "¿Desea solucionar esta situación?";
    public static String keyboardLabel = "Teclado";
    /**
     * Uses lowercase xxx, which replacePlaceholders fills like XXX. The case test looks for both
     * spellings at index 0.
     */
    public static String saveXxxHint = "Ahorra xxx";
    public static String currentUtilitiesLabel = "Utilidades actuales";
    public static String rateLabel = "Puntuar";
    public static String changesLabel = "Incrementos";
    public static String inletErrorLabel = "Error en la entrada";
    public static String listTemplate = "Por ejemplo XXX";
    public static String includeItem4 = "Modelo del celular y versión de Android";
    public static String saveError = "Error guardando el archivo";
    public static String variantNounLabel = "variantes";
    public static String unitsHeadingLabel = "Energía";
    public static String page202Text = "Nuevo estado";
    public static String requirementsLabel = "Requisitos";
    public static String betaSuffix = "versión con tres números";
    public static String hintInfinite = "Comprueba que la masa no sea cero";
    public static String reportTip2Text = "Comprueba si el error también ocurre en la versión de pruebas";
    public static String includeItem3 = "Capturas de pantalla";
    public static String includeItem1 = "Descripción del error";
    public static String outletErrorLabel = "Error en la salida";
    public static String includeItem2 = "Pasos para reproducir el error";
    public static String noChangesMessage = "No hay cambios que aplicar";
    public static String stateLabel = "Estado";
    public static String betaActiveText = "Estás utilizando la versión de pruebas";
    /**
     * Filled with a number such as "5", which lowercasing does not change, so this gives "Ponle 5
     * estrellas en Google Store para aumentar su visibilidad".
     */
    public static String ratingText = "Ponle XXX estrellas en Google Store para aumentar su visibilidad";
    public static String includeItem5 = "versión de XXX que tienes instalada";
    public static String procedureLabel = "Proceso";
    public static String appNameLabel = "Aplicación";
    /**
     * Example with one-letter state names: replaceXxxAndYyy(text, "A", "B") keeps both capitals,
     * because values of length 1 are never lowercased, and gives "La temperatura de A debe ser
     * mayor que la de B".
     */
    public static String temperatureOrderTemplate = "La temperatura de XXX debe ser mayor que la de YYY";
    public static String includeLabel = "Incluye";
    /**
     * Set in initConstants from whether welcomeLabel starts with '¡'. With the current text it is
     * false, so wrapExclamation adds only the closing '!'.
     */
    private static boolean invertedExclamationEnabled = false;
    /**
     * Set in initConstants to true when selectXLabel begins with XXX. It controls whether
     * formatNameValueStyled puts the value before the name.
     */
    private static boolean placeholderAtStart = false;
    /**
     * Set in initConstants to true when tapButtonXHint does NOT end with XXX. With "Pulsa el boton
     * XXX" it is false. It controls formatNameValueSuffixed.
     */
    private static boolean placeholderAtEnd = false;

    static {
        // Runs once when the class loads, so the flags and derived fields match the default
        // strings before any helper is used.
        initConstants();
    }

    /**
     * Warns on standard output about templates that lack their placeholders. It never throws and
     * never changes a string, so a bad translation still loads. numberXyPattern and xOfYPattern also pass in
     * their "123"/"456" sample form, because this runs before initConstants rewrites them.
     */
    public static void checkLanguage() {
        // Only presence is tested, and only of uppercase XXX, so a template that uses lowercase
        // xxx is reported even though replacePlaceholders would fill it. Each checked field must
        // be non-null here, because indexOf is called on it.
        if (mustIncreaseLabel.indexOf("XXX") < 0) {
            System.out.println("Error checkLanguage CLang.xMustUp: " + mustIncreaseLabel);
        }
        if (mustDecreaseLabel.indexOf("XXX") < 0) {
            System.out.println("Error checkLanguage CLang.xMustDown: " + mustDecreaseLabel);
        }
        if (xMustBePositiveLabel.indexOf("XXX") < 0) {
            System.out.println("Error checkLanguage CLang.xMustPos: " + xMustBePositiveLabel);
        }
        if (tooHighTemplate.indexOf("XXX") < 0) {
            System.out.println("Error checkLanguage CLang.xMustNeg: " + tooHighTemplate);
        }
        if (numberOfXLabel.indexOf("XXX") < 0) {
            System.out.println("Error checkLanguage CLang.numberOfX: " + numberOfXLabel);
        }
        // Passes if the string has both XXX and YYY, or has both 123 and XXX.
        if ((numberXyPattern.indexOf("XXX") < 0 || numberXyPattern.indexOf("YYY") < 0) && (numberXyPattern.indexOf("123") < 0 || numberXyPattern.indexOf("XXX") < 0)) {
            System.out.println("Error checkLanguage CLang.numberXY: " + numberXyPattern);
        }
        // Passes if the string has both XXX and YYY, or has both 123 and 456.
        if ((xOfYPattern.indexOf("XXX") < 0 || xOfYPattern.indexOf("YYY") < 0) && (xOfYPattern.indexOf("123") < 0 || xOfYPattern.indexOf("456") < 0)) {
            System.out.println("Error checkLanguage CLang.xOFy: " + xOfYPattern);
        }
        // Either missing slot triggers the message. The printed key, such as xMustBEy, is a fixed
        // literal and not the Java field name, so it has to be matched to its field by hand.
        if (xMustBeYLabel.indexOf("XXX") < 0 || xMustBeYLabel.indexOf("YYY") < 0) {
            System.out.println("Error checkLanguage CLang.xMustBEy: " + xMustBeYLabel);
        }
        if (xMustBeGreaterYLabel.indexOf("XXX") < 0 || xMustBeGreaterYLabel.indexOf("YYY") < 0) {
            System.out.println("Error checkLanguage CLang.xMustGTy: " + xMustBeGreaterYLabel);
        }
        if (xMustBeGreaterEqualYLabel.indexOf("XXX") < 0 || xMustBeGreaterEqualYLabel.indexOf("YYY") < 0) {
            System.out.println("Error checkLanguage CLang.xMustGEy: " + xMustBeGreaterEqualYLabel);
        }
        if (xMustBeLessYLabel.indexOf("XXX") < 0 || xMustBeLessYLabel.indexOf("YYY") < 0) {
            System.out.println("Error checkLanguage CLang.xMustLTy: " + xMustBeLessYLabel);
        }
        if (xMustBeLessEqualYLabel.indexOf("XXX") < 0 || xMustBeLessEqualYLabel.indexOf("YYY") < 0) {
            System.out.println("Error checkLanguage CLang.xMustLEy: " + xMustBeLessEqualYLabel);
        }
        if (xMustEqualYLabel.indexOf("XXX") < 0 || xMustEqualYLabel.indexOf("YYY") < 0) {
            System.out.println("Error checkLanguage CLang.xMustEQy: " + xMustEqualYLabel);
        }
        if (xMustDifferFromYLabel.indexOf("XXX") < 0 || xMustDifferFromYLabel.indexOf("YYY") < 0) {
            System.out.println("Error checkLanguage CLang.xMustNEy: " + xMustDifferFromYLabel);
        }
    }

    /**
     * Same as addPeriodsOptionalSpace with no trailing space added.
     */
    public static String addPeriods(String text) {
        // Example: addPeriods("Hola\nAdiós") gives "Hola.\nAdiós."; see the trace in
        // addPeriodsOptionalSpace.
        return addPeriodsOptionalSpace(text, false);
    }

    // Ends every line with a period unless it already ends with punctuation, a space or a digit.
    public static String addPeriodsOptionalSpace(String text, boolean addSpaceAtEnd) {
        // Null comes straight back. An empty string skips both loops and returns "" or, with
        // addSpaceAtEnd, a single space.
        if (text == null) {
            return null;
        }

        // Pass 0 handles lines ending in '\n' and pass 1 handles '\r'. For "\r\n" pass 0 adds
        // nothing, because the char before '\n' is '\r'; pass 1 then puts the period before the
        // '\r'.
        for (int pass = 0; pass < 2; pass++) {
            // Each pass splits on one character only. Text that uses only '\r' endings is handled
            // entirely by pass 1, and pass 0 then just checks the end of the text.
            char terminator = pass == 0 ? '\n' : '\r';
            // Scans backwards from the end of the text. An insertion shifts only the text after
            // it, so the indices still to be visited stay valid.
            int searchFrom = text.length();
            // Trace for "Hola\nAdiós" in pass 0: searchFrom starts at 10 and the final 's' gets a
            // period, giving "Hola\nAdiós.". lastIndexOf('\n', 9) is 4, so the 'a' before it gets
            // a period, giving "Hola.\nAdiós.". lastIndexOf('\n', 3) is -1, which ends the pass.
            // Pass 1 sees the final '.' and finds no '\r'.
            while (searchFrom >= 1) {
                int previousIndex = searchFrom - 1;
                char previousChar = text.charAt(previousIndex);
                // The excluded characters include '\n' and '\r', so an empty line gets no period.
                // Example: "a\n\nb" becomes "a.\n\nb.".
                if (previousChar != ' '
                        && previousChar != '.'
                        && previousChar != ','
                        && previousChar != ':'
                        && previousChar != ';'
                        && previousChar != '?'
                        && previousChar != '!'
                        && previousChar != '\n'
                        && previousChar != '\r'
                        && !Character.isDigit(previousChar)) {
                    // The period goes at searchFrom, just before the terminator, or at the very
                    // end on the first step. A digit ending is left alone, so "Total 5" stays as
                    // it is, while a line ending in ')' or '"' gets a period after that character.
                    text = text.substring(0, searchFrom) + "." + text.substring(searchFrom);
                }
                // This finds the terminator at or before previousIndex. If that terminator is at
                // index 0, searchFrom becomes 0 and the loop ends, so a leading newline never
                // causes a lookup at index -1. If no terminator is found, the result is -1, which
                // also ends the loop.
                searchFrom = text.lastIndexOf(terminator, previousIndex);
            }
        }

        // The space is appended once at the very end, after all periods are added. Null input
        // returns null earlier and never reaches here.
        return addSpaceAtEnd ? text + " " : text;
    }

    /**
     * Call this again after replacing any string fields, because the flags and the derived fields
     * are computed from the current text.
     */
    public static void initConstants() {
        // Must run before the rewrites below, since it also accepts the "123"/"456" sample forms
        // that they remove.
        checkLanguage();
        // Converts the sample form to placeholders. XXX is renamed to YYY before 123 becomes XXX;
        // in the reverse order both would end up as YYY. Example: "123 XXX" becomes "XXX YYY". The
        // "> 0" test skips strings where XXX is already at the start, which are taken to be in
        // placeholder form already.
        if (numberXyPattern.indexOf("123") >= 0 && numberXyPattern.indexOf("XXX") > 0) {
            // replaceAll treats its first argument as a regex; these literals contain no regex
            // metacharacters.
            numberXyPattern = numberXyPattern.replaceAll("XXX", "YYY");
            numberXyPattern = numberXyPattern.replaceAll("123", "XXX");
        }
        // Example: "123 de 456" becomes "XXX de YYY". The "> 0" test requires 456 after the start.
        if (xOfYPattern.indexOf("123") >= 0 && xOfYPattern.indexOf("456") > 0) {
            // Unlike numberXyPattern, order does not matter here, because neither new text
            // contains the other's search text.
            xOfYPattern = xOfYPattern.replaceAll("123", "XXX");
            xOfYPattern = xOfYPattern.replaceAll("456", "YYY");
        }

        // Any text after the slot, such as punctuation, makes endsWith false and this flag true.
        // "Pulsa el boton XXX." would make formatNameValueSuffixed put the value first.
        placeholderAtEnd = tapButtonXHint.endsWith("XXX") == false;
        // Only an uppercase XXX at index 0 counts, so "Seleccionar XXX" gives false, and so does a
        // template that opens with lowercase xxx.
        placeholderAtStart = selectXLabel.indexOf("XXX") == 0;
        // startsWith compares the exact first character, so a translation that has a space before
        // '¡' leaves the flag false.
        invertedExclamationEnabled = welcomeLabel.startsWith("¡");
        // Both prefixes are rebuilt from the current labels on every call. Example: "Advertencia"
        // gives "Advertencia: ".
        warningPrefix = warningLabel + ": ";
        warningsPrefix = warningsLabel + ": ";

        // etcLabel is decapitalised in place, so repeated calls leave it unchanged after the
        // first.
        zeroLowerLabel = decapitalize(zeroLabel);
        // zeroLowerLabel is always recomputed from zeroLabel, while etcLabel overwrites its own
        // source. decapitalize reads the default locale at call time, so both results reflect the
        // locale in force when initConstants last ran.
        etcLabel = decapitalize(etcLabel);
    }

    public static String formatNameValue(String name, String value) {
        // Unquoted form. When the name comes first the value is lowercased, so ("Presión",
        // "Máxima") gives "Presión máxima".
        return formatNameValueStyled(name, value, false);
    }

    /**
     * When the language places the placeholder first, the value comes first and the name is
     * lowercased. Otherwise the name comes first and the value is lowercased, unless the value is
     * quoted; a quoted value keeps its case. Example with the flag false: ("Valor", "Máximo",
     * false) gives "Valor máximo".
     */
    public static String formatNameValueStyled(String name, String value, boolean wrapInDoubleQuotes) {
        // With the flag true the value leads and keeps its case, and the name is lowercased:
        // ("Valor", "Máximo", false) gives "Máximo valor".
        if (placeholderAtStart) {
            String quotedValue = wrapInDoubleQuotes ? quoteDouble(value) : value;
            return quotedValue + " " + decapitalize(name);
        }

        // The name is never changed in this branch. Only the value may be lowercased, through
        // decapitalize, which leaves it unchanged under a German default locale.
        String loweredValue = wrapInDoubleQuotes ? quoteDouble(value) : decapitalize(value);
        return name + " " + loweredValue;
    }

    public static String quoteSingle(String value) {
        // The value is inserted as it is, with no escaping. A null value becomes the text null
        // through string concatenation, giving 'null'.
        return "'" + value + "'";
    }

    public static String quoteDouble(String value) {
        // Called by the formatting helpers and by replacePlaceholders when forceDoubleQuote is
        // set. As with quoteSingle, a null value is inserted as the text null.
        return "\"" + value + "\"";
    }

    /**
     * The leading space is always present. spacedInside adds the trailing space.
     */
    public static String quoteDoubleWithSpace(String value, boolean spacedInside) {
        // Example: ("A", true) gives " \"A\" " and ("A", false) gives " \"A\"", ready to append
        // after a word.
        return spacedInside ? " \"" + value + "\" " : " \"" + value + "\"";
    }

    public static String bracket(String value) {
        // Inserts the value as it is; a null value gives "[null]".
        return "[" + value + "]";
    }

    /**
     * The leading space is always present. spacedInside adds the trailing space.
     */
    public static String bracketWithSpace(String value, boolean spacedInside) {
        // Example: ("m³", false) gives " [m³]", and with true a trailing space follows the
        // bracket.
        return spacedInside ? " [" + value + "] " : " [" + value + "]";
    }

    /**
     * The opening '¡' is added only when welcomeLabel starts with it. The closing '!' is always
     * added.
     */
    public static String wrapExclamation(String value) {
        // The builder starts empty, gets '¡' only when the flag is set, then the value and '!' in
        // that order. With the default Spanish text wrapExclamation("Gracias") gives "Gracias!".
        StringBuilder prefix = new StringBuilder();
        if (invertedExclamationEnabled) {
            prefix.append('¡');
        }
        return prefix.append(value).append('!').toString();
    }

    public static String formatCount(int count, String noun) {
        // The count is joined with int's default decimal form and no thousands separator, so
        // (1500, "días") gives "1500 días". The noun is used as given, whatever the count.
        return count + " " + noun;
    }

    /**
     * Uses the singular only for exactly 1. Zero and negative counts take the plural: (0, "día",
     * "días") gives "0 días".
     */
    public static String formatPlural(int count, String singular, String plural) {
        // Example: (1, "hora", "horas") gives "1 hora", and 1 is the only count that picks the
        // singular form.
        return formatCount(count, count == 1 ? singular : plural);
    }

    public static String parenthesize(String value) {
        // Inserts the value as it is with no spaces around it; a null value gives "(null)".
        return "(" + value + ")";
    }

    /**
     * The leading space is always present. spacedInside adds the trailing space.
     */
    public static String parenthesizeWithSpace(String value, boolean spacedInside) {
        // Example: ("kJ", false) gives " (kJ)", and ("kJ", true) gives " (kJ) ".
        return spacedInside ? " (" + value + ") " : " (" + value + ")";
    }

    /** The name the unitsHeadingLabel-chart labels use for parenthesizeWithSpace. */
    public static String formatSuffix(String value, boolean spacedInside) {
        // Delegates unchanged, so both methods always give the same text.
        return parenthesizeWithSpace(value, spacedInside);
    }

    /**
     * Same as formatNameValueStyled, but driven by placeholderAtEnd, which is true when
     * tapButtonXHint does not end with XXX.
     */
    public static String formatNameValueSuffixed(String name, String value, boolean wrapInDoubleQuotes) {
        // With the default text tapButtonXHint ends in XXX, so this flag is false and ("Botón",
        // "Aceptar", false) gives "Botón aceptar". With the flag true the same call gives "Aceptar
        // botón".
        if (placeholderAtEnd) {
            String quotedValue = wrapInDoubleQuotes ? quoteDouble(value) : value;
            return quotedValue + " " + decapitalize(name);
        }

        // This is the same fallback as in formatNameValueStyled; the two methods differ only in
        // the flag that picks the order.
        String loweredValue = wrapInDoubleQuotes ? quoteDouble(value) : decapitalize(value);
        return name + " " + loweredValue;
    }

    public static String replaceXxx(String text, String value) {
        // Only X is filled, and any YYY is left as literal text. The value is lowercased unless it
        // is one character long, its second character is '.', or the slot opens the text.
        return replacePlaceholders(text, value, null, false, false);
    }

    public static String replaceXxxAndYyy(String text, String xValue, String yValue) {
        // X is filled before Y. This matters for the case rule on Y, which tests the text after
        // the X value is in place.
        return replacePlaceholders(text, xValue, yValue, false, false);
    }

    // Backslashes are swapped for a placeholder character while substituting.
    public static String replacePlaceholders(String text, String xValue, String yValue, boolean forceDoubleQuote, boolean keepExactValue) {
        // A null X value skips the whole X step, so any XXX stays in the text. text itself must be
        // non-null, because its indexOf is called.
        if (xValue != null) {
            String replacement = xValue.replace('\\', '\u0c00');
            // indexOf(...) != 0 keeps the capital letter when the placeholder opens the sentence.
            // Example: "XXX debe aumentar" with "Presión" gives "Presión debe aumentar", while
            // "Número de XXX" gives "Número de presión".
            if (replacement.length() > 1
                    && !keepExactValue
                    && !forceDoubleQuote
                    && text.indexOf("xxx") != 0
                    && text.indexOf("XXX") != 0
                    && replacement.charAt(1) != '.') {
                // Example: a value "T. inicial" keeps its capital because its second character is
                // '.', and a one-letter value such as "A" is never lowercased. The length test
                // also keeps charAt(1) within range.
                replacement = decapitalize(replacement);
            }
            // Quoting is applied after the case check, and a forced quote also disables
            // lowercasing.
            if (forceDoubleQuote) {
                // Example: replaceXxxQuoted("¿Desea borrar XXX?", "Estado 1", true) skips
                // lowercasing and gives ¿Desea borrar "Estado 1"?.
                replacement = quoteDouble(replacement);
            }
            // Lowercase xxx is filled first and then XXX, with the same value, so a template may
            // use either spelling.
            text = replaceAllText(text, "xxx", replacement);
            // The swap back to a backslash covers the whole text, so backslashes in the value come
            // out as they went in.
            text = replaceAllText(text, "XXX", replacement).replace('\u0c00', '\\');
        }

        if (yValue != null) {
            // The Y step repeats the X steps on the text that already holds the X value. A null Y
            // value leaves any YYY in place.
            String replacement = yValue.replace('\\', '\u0c00');
            // This check looks at the text after the X values are substituted, so a YYY that an X
            // value moved to index 0 keeps its case.
            if (replacement.length() > 1
                    && !keepExactValue
                    && !forceDoubleQuote
                    && text.indexOf("yyy") != 0
                    && text.indexOf("YYY") != 0
                    && replacement.charAt(1) != '.') {
                replacement = decapitalize(replacement);
            }
            // forceDoubleQuote applies to both values, so a two-slot call through this method
            // quotes X and Y alike.
            if (forceDoubleQuote) {
                replacement = quoteDouble(replacement);
            }
            text = replaceAllText(text, "yyy", replacement);
            // The swap back to a backslash again runs over the whole text, including the part that
            // X filled.
            text = replaceAllText(text, "YYY", replacement).replace('\u0c00', '\\');
        }

        // Any slot whose value was null is still in the returned text.
        return text;
    }

    public static String replaceXxxQuoted(String text, String value, boolean forceDoubleQuote) {
        // Y is never filled. With forceDoubleQuote false this gives the same result as replaceXxx.
        return replacePlaceholders(text, value, null, forceDoubleQuote, false);
    }

    public static String replaceXxxWithFlags(String text, String value, boolean forceDoubleQuote, boolean keepExactValue) {
        // keepExactValue only stops lowercasing; quoting still applies when forceDoubleQuote is
        // true.
        return replacePlaceholders(text, value, null, forceDoubleQuote, keepExactValue);
    }

    /**
     * Inserts the value exactly as given, with no lowercasing.
     */
    public static String replaceXxxNoAutoCase(String text, String value) {
        // Use this for names that must keep their capitals wherever XXX sits. ("Error en XXX",
        // "Estado A") gives "Error en Estado A", where replaceXxx would give "Error en estado A".
        return replacePlaceholders(text, value, null, false, true);
    }

    /**
     * Plain text replacement without regex. The search resumes after the inserted text, so a
     * replacement containing the target is not replaced again; "a" → "aa" in "a" gives "aa". The
     * target must be non-empty, because an empty target with an empty replacement never advances.
     */
    public static String replaceAllText(String text, String target, String replacement) {
        // indexOf finds the first match, and the length of target is read once, since target does
        // not change in the loop.
        int start = text.indexOf(target);
        int length = target.length();
        while (start >= 0) {
            text = text.substring(0, start) + replacement + text.substring(start + length);
            // Example: target "XXX", replacement "a", text "XXX-XXX". The match at 0 gives
            // "a-XXX", the search resumes at 1 and finds 2, giving "a-a", and the next search from
            // 3 returns -1.
            start = text.indexOf(target, start + replacement.length());
        }
        return text;
    }

    /**
     * Lowercases only the first character and returns null and empty input as they are. It leaves
     * the text unchanged when the default locale is German (language index 5). Example: "Presión" gives "presión".
     */
    public static String decapitalize(String text) {
        if (text == null) {
            return null;
        }
        // The locale is read on every call, so a change of default locale takes effect at once.
        // This test runs before the empty check, so it also runs for "".
        if (LanguageTable.findLanguageIndex(java.util.Locale.getDefault().getLanguage(), true) == 5) {
            return text;
        }

        int length = text.length();
        if (length == 0) {
            // Empty text has no first character and substring(0, 1) below would throw, so it
            // returns early.
            return text;
        }
        if (length == 1) {
            // A one-character text is lowercased whole, so "A" gives "a". toLowerCase with no
            // argument follows the default locale's rules, as does the call below.
            return text.toLowerCase();
        }
        // Only the first character changes, so "Presión Total" gives "presión Total".
        return text.substring(0, 1).toLowerCase() + text.substring(1);
    }
}
