/*
 * Fills the inherited text fields of AppSettings.StringsBase with Spanish copy for
 * call-information screens, call blocking, reminders, quick replies, consent dialogs and data
 * deletion. The constructor is the only code, and it writes two separate groups of fields, first
 * through this. and then by bare name. Because the class declares no fields of its own, every
 * assignment lands on an inherited one. Some texts carry literal tokens such as ###, ##1, xxx, XX,
 * %s, app_name and #APP_NAME that this class never replaces.
 */
package unnamed;

/**
 * Assigns the Spanish text to each StringsBase field in the constructor. Each field holds one UI
 * string, and several fields intentionally share the same text. Any field not set keeps what the
 * base gives it.
 */
public class SpanishStrings extends AppSettings.StringsBase {
    /**
     * Runs after the StringsBase constructor and its field initializers, so every assignment below
     * replaces whatever value those put in the same field.
     */
    public SpanishStrings() {
        // Buscando... is also stored in lookingUpText, searching and searchingAlt; each is a
        // separate field, so editing this one leaves the other three unchanged.
        this.searchingText = "Buscando...";
        // This notice and the next two reappear word for word as usingAppPreferences,
        // twoCallerApps and settingsUpdated in the second group further down.
        this.appPreferencesUsedText = "Hemos utilizado las preferencias de tu aplicación para ofrecerte un mayor rendimiento";
        this.otherAppPriorityText = "Tienes dos aplicaciones que ejecutan información de llamadas. La otra aplicación tiene prioridad";
        this.settingsUpdatedText = "La configuración se ha actualizado para ofrecerte un mayor rendimiento";
        // Same pair of values as eulaRequired and permissionMissing in the second group; EULA
        // stays untranslated in both.
        this.eulaRequiredText = "Esta configuración requiere la aceptación de EULA";
        this.permissionMissingText = "Falta el permiso";
        this.exitText = "Salir";
        // First of four fields in this group holding Cancelar, with cancelButtonText,
        // cancelDialogText and cancelActionText; the second group adds cancelLabel, cancelButton
        // and cancelOption with the same word.
        this.cancelText = "Cancelar";
        // Two pairs of ### markers each wrap a document name, four markers in all; this class
        // stores them as plain characters, so whatever meaning they carry comes from the code
        // reading the field.
        this.acceptPolicyText = "Acepta nuestra ###Política de privacidad### y el ###Acuerdo de licencia de usuario final###";
        this.thisCallText = "Esta llamada";
        // callStartText and callDurationText end in a colon without a trailing space, whereas
        // callEndedPrefixText below ends in a colon followed by a space.
        this.callStartText = "Inicio de llamada:";
        this.callDurationText = "Duración de llamada:";
        // The second group words these replies differently, e.g. sorryCantTalk opens with Lo
        // siento and has no final period, and callMeLater asks ¿Puedes llamarme? instead of ¿Puedo
        // llamarte?, so the text shown depends on which field a screen reads.
        this.quickReplySorryText = "Perdón, no puedo hablar en este momento.";
        this.quickReplyCallLaterText = "¿Puedo llamarte más tarde?";
        this.quickReplyOnMyWayText = "Estoy en camino";
        this.writePersonalMessageText = "Escribe un mensaje personal";
        this.messageSentText = "Mensaje enviado";
        this.searchNumberText = "Buscar número";
        this.recentText = "Reciente";
        this.createReminderText = "Crear nuevo recordatorio";
        this.saveText = "Guardar";
        // Cita del dia here, while the second group's phraseOfDay holds Frase del día.
        this.quoteOfTheDayText = "Cita del dia";
        this.durationText = "Duración";
        this.privateNumberText = "Número privado";
        // The trailing space is part of the value, so text appended directly after it is separated
        // from the colon; callEndedPrefix in the second group keeps the same space.
        this.callEndedPrefixText = "Llamada finalizada: ";
        this.incomingCallText = "Llamada entrante";
        // Uses the formal Su ubicación, while the second group's yourLocation uses the informal Tu
        // ubicación.
        this.yourLocationText = "Su ubicación";
        this.adPersonalizationText = "Personalización de anuncio";
        this.callSettingsTitleText = "Ajustes - Llamada";
        this.acceptText = "Acepto";
        // Contains the bare token app_name rather than the #APP_NAME form used by other fields, so
        // a search for one form will not match the other; appUpdatedAcceptPolicy below uses
        // app_name too.
        this.appUpdatedAcceptTermsText = "La app_name se ha actualizado. Acepta la Política de privacidad y el Acuerdo de licencia de usuario final.";
        this.realTimeCallInfoText = "Información sobre la llamada en tiempo real";
        // These three caller-ID explanations belong to the first group; the second group's
        // callbackNeedsFeature, callbackNeedsPermissions and callbackOverlayPermission carry
        // related texts using the term trasllamada instead of identificador de llamadas.
        this.atLeastOneFeatureRequiredText = "Para que el identificador de llamadas funcione tiene que haber al menos una función del otro identificador de llamadas activada.";
        this.allPermissionsRequiredText = "Para poder usar las funciones del identificador de llamadas, se deben conceder todos los permisos requeridos. ¿Quieres cambiar los permisos?";
        this.overlayPermissionExplanationText = "Para usar la función de identificador de llamadas gratis, debemos pedirte que sobrescribas el permiso. Después de activar el permiso solo presiona atrás";
        this.freeCallerIdText = "Idetificador de llamadas gratis";
        // The four setup hints differ only in the quoted settings label; each \" escape puts a
        // literal double quote character into the string.
        this.autostartHintText = "¡Una última cosa! Deslízate hacia abajo en la aplicación y activa \"Inicio automático\" en los ajustes, para que la aplicación funcione perfectamente.";
        this.startupAppsHintText = "¡Una última cosa! Deslízate hacia abajo en la aplicación y activa \"Aplicaciones de inicio\" en los ajustes, para que la aplicación funcione perfectamente.";
        this.autoRunHintText = "¡Una última cosa! Deslízate hacia abajo en la aplicación y activa \"Ejecución automática\" en los ajustes, para que la aplicación funcione perfectamente.";
        this.protectedAppsHintText = "¡Una última cosa! Agrega esta aplicación a \"Aplicaciones protegidas\" en los ajustes, para que la aplicación funcione perfectamente.";
        // #APP_NAME stays literal text in this field, in setupIncompleteWarningText and
        // settingsNotActivatedWarningText, and again in three fields of the second group.
        this.getTheMostText = "Aprovecha al máximo #APP_NAME";
        this.completeSetupText = "Completar la instalación";
        this.setupIncompleteWarningText = "#APP_NAME no podrá identificar llamadas que sean spam ni protegerte de ellas si no completas la instalación de la aplicación.";
        this.activateText = "Activar";
        this.settingsNotActivatedWarningText = "#APP_NAME no podrá identificar llamadas que sean spam ni protegerte de ellas si no activas los ajustes.";
        this.callLogPermissionExplanationText = "Al conceder este permiso, la aplicación tendrá acceso al Registro de llamadas de tu teléfono para identificar números.";
        this.callLogText = "Registro de llamadas";
        this.precedeText = "Preceder";
        this.goodMorningText = "Buenos días";
        this.goodAfternoonText = "Buenas tardes";
        // goodEveningText and the second group's goodNight store the same text, Buenas noches,
        // under different names.
        this.goodEveningText = "Buenas noches";
        this.addCallerToContactsText = "Agregar persona que llama a tus contactos";
        // Holds two literal time tokens, XX:XX after the sunrise verb and YY:YY after the sunset
        // verb; sunriseSunsetToday in the second group has the identical text.
        this.sunriseSunsetText = "Hoy, el sol sale a las XX:XX y se pone a las YY:YY";
        this.summaryText = "Resumen";
        this.lastCallText = "Última llamada";
        this.editContactText = "Editar contacto";
        this.alternativeBusinessText = "Negocio alternativo";
        this.licensesText = "Licencias";
        // Each of these seven labels has one literal xxx token and ends with a colon and a space;
        // callsWithTodayCount through minutesWithTotal in the second group repeat them unchanged.
        this.callsTodayText = "Número de llamadas con xxx hoy: ";
        this.callsThisWeekText = "Número de llamadas con xxx esta semana: ";
        this.callsThisMonthText = "Número de llamadas con xxx este mes: ";
        this.minutesTodayText = "Minutos de llamada con xxx hoy: ";
        this.minutesThisWeekText = "Minutos de llamada con xxx esta semana: ";
        this.minutesThisMonthText = "Minutos de llamada con xxx este mes: ";
        this.minutesTotalText = "Minutos de llamada con xxx en total: ";
        // spamCallerText and spamCallerTitleText hold the same sentence, as do phoneSpam and
        // phoneSpamAlt later with different wording.
        this.spamCallerText = "Persona que realiza llamadas no solicitadas";
        this.spamCallerTitleText = "Persona que realiza llamadas no solicitadas";
        this.searchResultText = "Buscar resultado";
        this.unknownContactText = "Contacto desconocido";
        this.setReminderText = "Establecer un recordatorio";
        this.removeAdsText = "Eliminar avisos";
        this.searchOnGoogleText = "Buscar en Google";
        this.warnFriendsText = "Advertir a tus amigos";
        this.unansweredCallText = "Llamada sin responder";
        this.identifyContactText = "Identificar contacto";
        this.enterNameText = "Ingresar nombre";
        this.cancelButtonText = "Cancelar";
        // Ends with a ### token after the preposition a; callBackTemplate in the second group has
        // the token directly after llamada.
        this.callBackText = "Devolver llamada a ###";
        this.avoidSpamCallsText = "Evitar llamadas no solicitadas";
        // Contains one ### token, a blank line from the two \n escapes, and ends with a colon and
        // a space with nothing after it; spamShareMessage in the second group has the same layout.
        this.warnFriendsMessageText = "Hola, quería hacerles saber que estoy recibiendo llamadas no solicitadas de este número: ###\n\nSi quieres recibir alertas de spam, descarga esta aplicación con ID de llamadas: ";
        this.undoText = "Deshacer";
        this.numberBlockedText = "El número está bloqueado";
        this.numberUnblockedText = "El número esta desbloqueado";
        this.chooseTimeText = "Escoge una hora";
        // These durations are display text only; the numbers 5, 30 and 1 live inside the strings
        // and no numeric value is stored alongside them.
        this.fiveMinutesText = "5 minutos";
        this.thirtyMinutesText = "30 minutos";
        this.oneHourText = "1 hora";
        this.customTimeText = "Hora personalizada";
        this.cantTalkCallLaterText = "No puedo hablar ahora, te llamaré más tarde";
        this.cantTalkTextMeText = "No puedo hablar ahora, envíame texto";
        this.onMyWayText = "En camino...";
        this.customMessageText = "Mensaje personalizado";
        this.smsText = "SMS";
        // dismissText holds Descarte while the second group's dismiss holds the verb Descartar.
        this.dismissText = "Descarte";
        this.readMoreText = "Leer más";
        // The three dots are part of the stored text, as in privateNumberEllipsis in the second
        // group.
        this.privateNumberEllipsisText = "Número privado...";
        this.lookingUpText = "Buscando...";
        // Sin respuesta is stored in noAnswerText, noAnswerTitleText and noAnswerSettingText here,
        // and in noAnswer, noAnswerTitle and noAnswerOption in the second group.
        this.noAnswerText = "Sin respuesta";
        this.saveButtonText = "Guardar";
        // Uses the ##1 token, two hashes and a digit, which differs from the ### token of other
        // fields; missedCallAt in the second group has the same text.
        this.missedCallAtText = "Llamada perdida a las: ##1";
        this.contactSavedText = "Contacto guardado";
        this.sendText = "Enviar";
        this.writeReviewOptionalText = "Escribir una reseña (opcional)";
        this.writeReviewText = "Escribir una reseña";
        this.rateCompanyText = "Calificar a esta compañía";
        this.confirmBlockContactText = "¿Está seguro de que deseas bloquear a este contacto?";
        // Llamada perdida is also in missedCallSettingText and, in the second group, in missedCall
        // and missedCallOption.
        this.missedCallText = "Llamada perdida";
        this.callEndedText = "Llamada finalizada";
        this.noAnswerTitleText = "Sin respuesta";
        this.identifyCallsText = "Identificar llamadas - incluso de contactos que no están en tu lista.";
        this.versionText = "Versión";
        // Contains a single %s specifier, so String.format on it needs at least one argument or
        // throws MissingFormatArgumentException; this version ends with a newline, welcomeFormat
        // does not.
        this.welcomeText = "Bienvenido a %s\n";
        this.goToAppText = "Ir a la aplicación";
        this.blockText = "Bloquear";
        this.helpOthersIdentifyText = "Ayuda a otros a identificar este número";
        this.thanksForHelpText = "¡Gracias por tu ayuda!";
        this.saveUppercaseText = "GUARDAR";
        this.okText = "Ok";
        this.overlayPermissionTitleText = "Sobrescribir permisos";
        this.dontAskAgainText = "No volver a preguntar";
        this.callBlockingText = "Bloqueo de llamada";
        this.manageBlockedNumbersText = "Administrar números bloqueados";
        // callLogText and callLogTitleText share Registro de llamadas, as do callLog and
        // callLogTitle in the second group.
        this.callLogTitleText = "Registro de llamadas";
        this.whatToBlockText = "Qué bloquear";
        this.howToBlockText = "Cómo bloquear";
        this.myBlockedNumbersText = "Mis números bloqueados";
        this.hiddenNumbersText = "Números ocultos";
        this.internationalNumbersText = "Números internacionales";
        this.addManuallyText = "Agregar manualmente";
        // Descriptions for the hidden and international options; the second group phrases them as
        // hiddenCallers and differentCountryCallers.
        this.hiddenNumbersDescriptionText = "Llamadas que muestran sus números como desconocidos";
        this.internationalNumbersDescriptionText = "Llamadas con un prefijo de país diferente de tu propio número";
        this.myListText = "Mi lista";
        this.myContactsText = "Mis contactos";
        this.blockPrefixText = "Bloquear prefijo";
        // Ends in a colon; blockPrefixNumbers in the second group keeps the colon with empiecen
        // por wording.
        this.blockNumbersStartingWithText = "Bloquear números que comiencen con:";
        this.enterPrefixText = "Ingresar prefijo";
        this.filterCountryOrNumberText = "Filtrar país o número";
        this.blockNumberText = "Bloquear número";
        this.enterNumberText = "Ingresar número";
        // pleaseWaitText and the second group's waitEllipsis both hold Espera...
        this.pleaseWaitText = "Espera...";
        this.prefixText = "Prefijo";
        this.manualText = "Manual";
        this.contactText = "Contacto";
        this.untitledText = "Sin título";
        this.todayText = "Hoy";
        this.tomorrowText = "Mañana";
        this.messagesText = "Mensajes";
        this.sendEmailText = "Enviar correo";
        this.calendarText = "Calendario";
        this.webText = "Web";
        // Same text as deleteDataWarning in the second group; deleteDataText and
        // deleteDataTitleText below share Borrar tus datos y contenidos with deleteDataTitle.
        this.deleteDataConfirmText = "¿Estás seguro? Si procedes, todos tus datos y contenidos serán borrados. Ya no podremos prestarte nuestros servicios y, para poder seguir usando la aplicación, tendrás que volver a adherirte voluntariamente.";
        this.reportEmailInfoText = "Al continuar, se te llevará a tu correo electrónico, en el cual encontrarás un archivo anexo.";
        this.callInfoSettingsText = "Ajustes de información de llamada";
        this.cancelDialogText = "Cancelar";
        this.deleteDataText = "Borrar tus datos y contenidos";
        this.keepText = "Mantener";
        this.continueText = "Continuar";
        this.unknownCallerText = "Persona que llama desconocida";
        this.showRemindersInNotificationsText = "Mostrar recordatorios en las notificaciones";
        this.licensesTitleText = "Licencias";
        this.missedCallSettingText = "Llamada perdida";
        this.completedCallSettingText = "Llamada terminada";
        this.sendingSmsText = "Enviando sms...";
        // Contains a single XX token after Error:, not the XX:XX pair used by the sunrise text.
        this.smsFailedText = "No se pudo enviar el SMS. Error: XX";
        this.deleteText = "Eliminar";
        this.unknownCallerDescriptionText = "Información de llamada después de una llamada de un número que no está en su lista de contactos con opciones múltiples para manejar la información de contacto.";
        this.cannotCallNumberText = "No se puede llamar a este número.";
        this.cancelActionText = "Cancelar";
        this.deleteDataTitleText = "Borrar tus datos y contenidos";
        this.reportIssueByEmailText = "Enviar problema por correo electrónico";
        this.noAnswerSettingText = "Sin respuesta";
        // Paired in the second group with crashReportFileInfo and crashDataConsent, which give
        // different wording for this text and reportConsentText.
        this.reportFileDescriptionText = "El archivo contiene datos de incidentes relacionados con el problema en su aplicación. Los datos recaudados solo se usan para informarnos de los incidentes en su aplicación para que nuestros desarrolladores analicen las razones del error y resuelvan cualquier problema en actualizaciones futuras. El archivo no identifica a los usuarios ni recauda información personal de ningún modo y solo se utilizará para resolver el problema reportado.";
        this.adsPersonalizationText = "Personalización de anuncios";
        this.unknownCallerDismissWarningText = "Esta gran característica le mostrará información de una persona que llama que no está en su lista de contactos. También puede tener muchas opciones para manejar la información de contacto fácilmente. \n\n Descartar esta gran característica impedirá que vea esta útil información.";
        // The doubled backslashes store a backslash followed by n, twice, rather than line breaks,
        // unlike the single \n escapes in unknownCallerDismissWarningText just above.
        this.disableCallInfoConfirmText = "¿Está seguro(a)? \\n\\n No podrá ver ninguna información de la llamada.";
        this.realTimeCallerIdDescriptionText = "Esta gran característica le brinda información sobre quienquiera que llame y le ayuda a evitar personas spam que llaman.";
        this.alwaysShowCallInfoText = "Mostrar información de la llamada siempre.";
        this.missedCallDescriptionText = "Información de llamada después de una llamada perdida con opciones múltiples para manejar la información de contacto.";
        this.completedCallDescriptionText = "Información de llamada luego de completar una llamada con opciones múltiples para manejar la información de contacto.";
        this.noAnswerDescriptionText = "Información de llamada luego de una llamada sin contestar con opciones múltiples para manejar la información de contacto.";
        this.showCallInfoForContactsText = "Mostrar información de llamada para contactos";
        this.otherText = "Otro";
        this.aboutText = "Acerca de";
        // Ends with a period; readTermsAndPrivacy in the second group has the same sentence
        // without it.
        this.readTermsText = "Lea los términos de uso y privacidad.";
        this.reportConsentText = "Al proceder confirma que acepta que este servicio tenga derechos sin restricción para recaudar datos de reporte de incidentes para los propósitos antes mencionados.";
        this.viewCallInfoText = "Ver información de llamada";
        this.enableCallInfoFutureText = "Activar información de llamada para llamadas futuras";
        this.extrasText = "Extras";
        this.configureAdPersonalizationText = "¿Configurar la personalización de anuncios?";
        this.adPersonalizationInfoText = "Al continuar, podrás configurar tus preferencias para los anuncios personalizados.";
        this.continueDialogText = "Continuar";
        this.dataDeletedText = "¡Datos borrados con éxito!";
        this.dataDeletionFailedText = "Falló el borrado de datos. Inténtalo de nuevo más tarde.";
        // Three dark-mode fields in this group (description, title, unavailable message); the
        // second group has darkThemeTitle and darkThemeDescription with Tema oscuro wording and no
        // unavailable message.
        this.darkModeDescriptionText = "Cambiar entre modos oscuro y claro para la pantalla de información de llamada.";
        this.settingsText = "Ajustes";
        this.appearanceText = "Apariencia";
        this.darkModeText = "Modo oscuro";
        this.darkModeUnavailableText = "El modo oscuro no está disponible.";
        // The microphone and ringtone state texts here say con sonido for the unmuted state; the
        // second group's micOn and ringtoneOn say encendido and activado.
        this.microphoneMutedText = "Micrófono silenciado";
        this.microphoneUnmutedText = "Micrófono con sonido";
        this.newFeatureText = "Nueva característica";
        this.ringtoneMutedText = "Tono de llamada silenciado";
        this.ringtoneUnmutedText = "Tono de llamada con sonido";
        this.shareExperienceText = "Comparte tu experiencia.";
        this.tryItText = "¡Inténtalo!";
        // The two long update notices address the user with Estimado(a) usuario(a); the second
        // group's updatedTermsNotice and updatedFeaturesNotice use Estimado usuario with different
        // wording.
        this.updatedTermsText = "Estimado(a) usuario(a). La app se actualizó recientemente, y como queremos seguir brindándote un producto seguro y útil, te invitamos a leer los términos y condiciones más recientes. ¿Aceptas estas condiciones?";
        this.updatedFeaturesText = "Estimado(a) usuario(a). La app se actualizó recientemente con nuevas funciones como noticias y tarjetas del clima en esta pantalla de información de la llamada.";
        this.appUpdatedText = "App actualizada";
        this.yesAcceptText = "Sí - Aceptar";
        // Leer más is stored in four fields overall: readMoreText, readMoreButtonText, readMore
        // and readMoreAlt.
        this.readMoreButtonText = "Leer más";
        // From here on fields are assigned by bare name with no this. prefix; they form a second,
        // separate group, e.g. callStartedLabel holds Llamada iniciada: where callStartText holds
        // Inicio de llamada:.
        viewCallInfoTitle = "Ver información de llamada";
        enableCallInfoHint = "Activar la información de llamada para llamadas futuras";
        qualityTagline = "Aporta calidad a tus llamadas";
        // The \n escape splits this prompt into two lines inside the one string.
        enableScreenPrompt = "¿Quieres habilitar esta pantalla para futuras llamadas?\nSe mostrará solo después de la llamada.";
        yesEnable = "Sí, habilitar";
        darkThemeTitle = "Tema oscuro";
        darkThemeDescription = "Alterna entre el modo oscuro y el claro en la pantalla de información de llamadas.";
        searching = "Buscando...";
        dataDeletedOk = "¡Datos eliminados correctamente!";
        dataDeleteFailed = "La eliminación de datos ha fallado. Inténtalo más tarde.";
        usingAppPreferences = "Hemos utilizado las preferencias de tu aplicación para ofrecerte un mayor rendimiento";
        twoCallerApps = "Tienes dos aplicaciones que ejecutan información de llamadas. La otra aplicación tiene prioridad";
        settingsUpdated = "La configuración se ha actualizado para ofrecerte un mayor rendimiento";
        eulaRequired = "Esta configuración requiere la aceptación de EULA";
        permissionMissing = "Falta el permiso";
        exit = "Salir";
        cancelLabel = "Cancelar";
        // Same ### layout as acceptPolicyText, but Privacidad is capitalized and the second
        // document name has no y el before it.
        acceptPolicyAndEula = "Acepta nuestra ###Política de Privacidad### y ###Acuerdo de licencia de usuario final###";
        thisCall = "Esta llamada";
        callStartedLabel = "Llamada iniciada:";
        callDurationLabel = "Duración de la llamada:";
        sorryCantTalk = "Lo siento, no puedo hablar en este momento";
        callMeLater = "¿Puedes llamarme más tarde?";
        onMyWay = "Estoy en camino";
        writePersonalMessage = "Escribe un mensaje personal";
        // Has no counterpart in the first group; the three dots at the end are part of the text.
        sendReminderAbout = "Enviar recordatorio sobre...";
        messageSent = "Mensaje enviado";
        searchNumber = "Buscar número";
        recent = "Reciente";
        createReminder = "Crear nuevo recordatorio";
        save = "Guardar";
        phraseOfDay = "Frase del día";
        duration = "Duración";
        privateNumber = "Número privado";
        callEndedPrefix = "Llamada finalizada: ";
        incomingCall = "Llamada entrante";
        yourLocation = "Tu ubicación";
        adPersonalization = "Personalización de anuncios";
        // Holds Ajustes - Llamada with a spaced hyphen, the same as callSettingsTitleText.
        callSettingsTitle = "Ajustes - Llamada";
        accept = "Acepto";
        // Uses the bare app_name token, matching appUpdatedAcceptTermsText above rather than the
        // #APP_NAME fields.
        appUpdatedAcceptPolicy = "El app_name se ha actualizado, acepta la política de privacidad y el EULA actualizados.";
        realtimeCallInfo = "Información de llamada en tiempo real";
        // These four use trasllamada where the first group says identificador de llamadas.
        callbackNeedsFeature = "La trasllamada solo puede activarse con al menos otra prestación de trasllamada activada.";
        callbackNeedsPermissions = "Para poder habilitar las funciones de la trasllamada, se deben conceder todos los permisos. ¿Quieres cambiar los ajustes de permisos?";
        callbackOverlayPermission = "Para usar la prestación trasllamada gratis, necesitamos el permiso de superposición. Después de habilitarlo, pulsa atrás";
        freeCallback = "Trasllamada gratis";
        // The quoted settings labels use \" escapes as in the first group, with slightly different
        // label wording such as Autoinicio.
        autostartHint = "¡Una última cosa! Desliza hacia abajo hasta esta aplicación y habilita \"Autoinicio\" en los ajustes para que la aplicación funcione perfectamente.";
        startupAppsHint = "¡Una última cosa! Desliza hacia abajo hasta esta aplicación y habilita \"Aplicaciones de inicio\" en los ajustes para que la aplicación funcione perfectamente.";
        autorunHint = "¡Una última cosa! Desliza hacia abajo hasta esta aplicación y habilita \"Autoejecución\" en los ajustes para que la aplicación funcione perfectamente.";
        protectedAppsHint = "¡Una última cosa! Agrega esta aplicación a \"Aplicaciones protegidas\" en los ajustes para que la aplicación funcione perfectamente.";
        getMostFromApp = "Sácale el mayor partido a #APP_NAME";
        completeSetup = "Completa la configuración";
        setupIncompleteWarning = "#APP_NAME no puede identificar o ayudarte a proteger tu teléfono de llamadas de spam si no completas la configuración de la aplicación.";
        activate = "Activar";
        settingsDisabledWarning = "#APP_NAME no puede identificar o ayudarte a proteger tu teléfono de llamadas de spam si no habilitas los ajustes.";
        callLogPermissionNote = "Al conceder este permiso, la aplicación tendrá acceso al Registro de llamadas de tu teléfono para identificar números.";
        callLog = "Registro de llamadas";
        continueLabel = "Continuar";
        goodMorning = "Buenos días";
        goodAfternoon = "Buenas tardes";
        goodNight = "Buenas noches";
        addCallerToContacts = "Agregar persona que llama a tus contactos";
        sunriseSunsetToday = "Hoy, el sol sale a las XX:XX y se pone a las YY:YY";
        summary = "Resumen";
        lastCall = "Última llamada";
        editContact = "Editar contacto";
        alternativeBusinesses = "Negocios alternativos";
        deleteDataTitle = "Borrar tus datos y contenidos";
        deleteDataWarning = "¿Estás seguro? Si procedes, todos tus datos y contenidos serán borrados. Ya no podremos prestarte nuestros servicios y, para poder seguir usando la aplicación, tendrás que volver a adherirte voluntariamente.";
        // All capitals, unlike deleteText in the first group, which holds Eliminar.
        deleteUpper = "ELIMINAR";
        licenses = "Licencias";
        callsWithTodayCount = "Número de llamadas con xxx hoy: ";
        callsWithWeekCount = "Número de llamadas con xxx esta semana: ";
        callsWithMonthCount = "Número de llamadas con xxx este mes: ";
        minutesWithToday = "Minutos de llamada con xxx hoy: ";
        minutesWithWeek = "Minutos de llamada con xxx esta semana: ";
        minutesWithMonth = "Minutos de llamada con xxx este mes: ";
        minutesWithTotal = "Minutos de llamada con xxx en total: ";
        phoneSpam = "Spam telefónico";
        phoneSpamAlt = "Spam telefónico";
        searchResult = "Resultado de búsqueda";
        unknownContact = "Contacto desconocido";
        setReminder = "Configurar recordatorio";
        escapeAds = "Líbrate de los anuncios";
        searchOnGoogle = "Buscar en Google";
        tellFriends = "Avisar a tus amigos";
        missedCallNotice = "No has respondido a una llamada";
        identifyContact = "Identificar contacto";
        enterName = "Introducir nombre";
        cancelButton = "Cancelar";
        callBackTemplate = "Devolver llamada ###";
        avoidSpam = "Evitar spam telefónico";
        spamShareMessage = "Hola: quería decirte que estoy recibiendo spam telefónico de este número: ###\n\nSi quieres recibir alertas de spam, descarga esta aplicación con identificador de llamada: ";
        undo = "Deshacer";
        numberBlocked = "El número está bloqueado";
        numberUnblocked = "El número está desbloqueado";
        chooseTime = "Elige tiempo";
        fiveMinutes = "5 minutos";
        thirtyMinutes = "30 minutos";
        oneHour = "1 hora";
        customTime = "Tiempo personalizado";
        cantTalkCallLater = "No puedo hablar ahora. Luego te llamo.";
        cantTalkSendSms = "No puedo hablar ahora. Manda sms.";
        onTheWay = "De camino...";
        customMessage = "Mensaje personalizado";
        sms = "SMS";
        dismiss = "Descartar";
        readMore = "Leer más";
        confirmBlockContact = "¿Seguro que quieres bloquear este contacto?";
        privateNumberEllipsis = "Número privado...";
        searchingAlt = "Buscando...";
        noAnswer = "Sin respuesta";
        saveAlt = "Guardar";
        missedCallAt = "Llamada perdida a las: ##1";
        contactSaved = "Contacto guardado";
        send = "Enviar";
        writeReviewOptional = "Escribe una reseña (opcional)";
        writeReview = "Escribe una reseña";
        rateBusiness = "Califica esta empresa";
        missedCall = "Llamada perdida";
        callCompleted = "Lllamada realizada";
        noAnswerTitle = "Sin respuesta";
        identifyCallerPitch = "Identifica quién te llama - incluso a los que no tienes en tu lista de contactos";
        version = "Versión";
        // Carries the same %s specifier as welcomeText but no trailing newline.
        welcomeFormat = "Bienvenido a %s";
        goToApp = "Ir a la aplicación";
        block = "Bloquear";
        // Repeats helpOthersIdentifyText exactly, while thanksForHelping words the thank-you
        // differently from thanksForHelpText.
        helpOthersIdentify = "Ayuda a otros a identificar este número";
        thanksForHelping = "¡Gracias por ayudar!";
        saveUpper = "GUARDAR";
        acceptUpper = "Aceptar";
        overlayPermission = "Permiso de superposición";
        dontAskAgain = "No volver a preguntar";
        callBlocking = "Bloqueo de llamada";
        manageBlockedNumbers = "Gestionar números bloqueados";
        callLogTitle = "Registro de llamadas";
        whatToBlock = "Qué bloquear";
        howToBlock = "Cómo bloquear";
        myBlockedNumbers = "Mis números bloqueados";
        hiddenNumbers = "Números ocultos";
        internationalNumbers = "Números internacionales";
        addManually = "Añadir manualmente";
        hiddenCallers = "Personas que llaman con número oculto";
        differentCountryCallers = "Personas con un prefijo de país diferente al tuyo";
        myList = "Mi lista";
        myContacts = "Mis contactos";
        blockPrefix = "Bloquear prefijo";
        blockPrefixNumbers = "Bloquear números que empiecen por:";
        enterPrefix = "Introducir prefijo";
        filterByCountry = "Filtrar por país o número";
        blockNumber = "Bloquear número";
        enterNumber = "Introducir número";
        waitEllipsis = "Espera...";
        prefix = "Prefijo";
        manual = "Manual";
        contact = "Contacto";
        callInfoFeatureDescription = "Información de llamada después de una llamada desde un número que no está en tu lista de contactos con múltiples opciones para gestionar la información de contacto";
        adPersonalizationAlt = "Personalización de anuncios";
        // The \n\n escapes put one blank line before the last sentence of this description.
        adPersonalizationDescription = "Esta excelente función te mostrará información sobre alguien que te llama y no está en su lista de contactos. También tendrás muchas opciones para gestionar fácilmente la información de contacto. \n\nSi descartas esta excelente función no podrás ver esta útil información.";
        continueAlt = "Continuar";
        leaveIt = "Dejarla";
        // A single \n follows the question here, where the first group's
        // disableCallInfoConfirmText stores backslash-n sequences as plain characters.
        leaveWarning = "¿Estás seguro? \nNo podrás ver información sobre la llamada.";
        // The escaped quotes store basura wrapped in literal double quotes.
        spamFeatureDescription = "Esta excelente función te ofrece información sobre cualquier persona que llame y te ayuda a evitar las llamadas \"basura\"";
        settings = "Ajustes";
        alwaysShowCallInfo = "Mostrar siempre la información de la llamada";
        callInfoSettings = "Ajustes de información de llamada";
        missedCallOption = "Llamada perdida";
        missedCallInfoDescription = "Información de la llamada después de una llamada perdida con múltiples opciones para manejar la información de contacto.";
        completedCallOption = "Llamada completada";
        completedCallInfoDescription = "Información de la llamada después de que se complete una llamada con múltiples opciones para manejar la información de contacto.";
        noAnswerOption = "Sin respuesta";
        noAnswerInfoDescription = "Información de la llamada después de una llamada sin respuesta con múltiples opciones para manejar la información de contacto.";
        unknownNumberCallOption = "Llamada de número desconocido";
        extras = "Extras";
        showInfoForContacts = "Mostrar información de llamadas para los contactos";
        showRemindersInNotifications = "Mostrar recordatorios en notificaciones";
        other = "Otro";
        deleteDataAndContent = "Eliminar tus datos y contenido";
        defineAdPersonalization = "¿Definir la personalización de anuncios?";
        adPersonalizationPrompt = "Al continuar, puedes personalizar tus preferencias para los anuncios personalizados.";
        cancelOption = "Cancelar";
        continueOption = "Continuar";
        aboutTitle = "Acerca de";
        readTermsAndPrivacy = "Lea los términos de uso y privacidad";
        licensesOption = "Licencias";
        reportProblem = "Informar de un problema";
        problemEmailTitle = "Problema con el correo electrónico";
        emailRedirectNotice = "Al continuar serás redirigido a tu correo, en el que se adjuntará un archivo de datos.";
        crashReportFileInfo = "El archivo contiene datos de bloqueo relacionados con el problema de tu aplicación. Los datos recopilados solo se usan para informarnos de los fallos en tu aplicación para que nuestros desarrolladores analicen los motivos del error y solucionen cualquier problema en futuras actualizaciones. El archivo no identifica de ninguna manera a los usuarios ni recopila información personal y solo se utilizará para resolver el problema del que se ha informado.";
        crashDataConsent = "Al continuar, confirmas que acepta que este servicio tiene derechos ilimitados para recopilar datos de informes de fallos para los fines mencionados anteriormente.";
        appearance = "Apariencia";
        micMuted = "Micrófono silenciado";
        // The leading space is part of the value, unlike the other microphone and ringtone texts.
        micOn = " Micrófono encendido";
        ringtoneMuted = "Tono de llamada silenciado";
        ringtoneOn = "Tono de llamada activado";
        untitled = "Sin título";
        today = "Hoy";
        tomorrow = "Mañana";
        messages = "Mensajes";
        sendEmail = "Enviar correo";
        calendar = "Calendario";
        web = "Web";
        // These last notices and labels are the second group's versions of updatedTermsText,
        // updatedFeaturesText, appUpdatedText, yesAcceptText and readMoreButtonText.
        updatedTermsNotice = "Estimado usuario: La aplicación se ha actualizado recientemente y, como queremos continuar a tu servicio con un producto seguro y útil, te animamos a que leas los términos y condiciones más recientes. ¿Aceptas estas condiciones?";
        updatedFeaturesNotice = "Estimado usuario: La aplicación se ha actualizado recientemente con nuevas funcionalidades, como noticias y fichas del tiempo en esta pantalla de información de llamada.";
        appUpdatedTitle = "Aplicación actualizada";
        yesAccept = "Sí - Aceptar";
        readMoreAlt = "Leer más";

    }
}
