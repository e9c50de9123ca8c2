package unnamed;

/**
 * Assigns the Spanish text to each StringsBase field in the constructor. Each field holds one UI
 * string, and several fields intentionally share the same text.
 */
public class SpanishStrings extends AppSettings.StringsBase {
    public SpanishStrings() {
        // The same text as lookingUpText below; the two fields are set independently, so changing
        // one does not change the other.
        this.searchingText = "Buscando...";
        this.appPreferencesUsedText = "Hemos utilizado las preferencias de tu aplicación para ofrecerte un mayor rendimiento";
        this.otherAppPriorityText = "Tienes dos aplicaciones que ejecutan información de llamadas. La otra aplicación tiene prioridad";
        this.settingsUpdatedText = "La configuración se ha actualizado para ofrecerte un mayor rendimiento";
        this.eulaRequiredText = "Esta configuración requiere la aceptación de EULA";
        this.permissionMissingText = "Falta el permiso";
        this.exitText = "Salir";
        this.cancelText = "Cancelar";
        // The ### markers come in pairs around each linked phrase. Keep their count and order when
        // editing, or the text will no longer match the markers it contains.
        this.acceptPolicyText = "Acepta nuestra ###Política de privacidad### y el ###Acuerdo de licencia de usuario final###";
        this.thisCallText = "Esta llamada";
        this.callStartText = "Inicio de llamada:";
        this.callDurationText = "Duración de llamada:";
        this.quickReplySorryText = "Perdón, no puedo hablar en este momento.";
        this.quickReplyCallLaterText = "¿Puedo llamarte más tarde?";
        this.quickReplyOnMyWayText = "Estoy en camino";
        this.writePersonalMessageText = "Escribe un mensaje personal";
        this.messageSentText = "Mensaje enviado";
        this.searchNumberText = "Buscar número";
        this.recentText = "Reciente";
        this.createReminderText = "Crear nuevo recordatorio";
        this.saveText = "Guardar";
        this.quoteOfTheDayText = "Cita del dia";
        this.durationText = "Duración";
        this.privateNumberText = "Número privado";
        this.callEndedPrefixText = "Llamada finalizada: ";
        this.incomingCallText = "Llamada entrante";
        this.yourLocationText = "Su ubicación";
        this.adPersonalizationText = "Personalización de anuncio";
        this.callSettingsTitleText = "Ajustes - Llamada";
        this.acceptText = "Acepto";
        // This uses the literal token app_name, while other strings use #APP_NAME. Keep each
        // spelling exactly as it stands.
        this.appUpdatedAcceptTermsText = "La app_name se ha actualizado. Acepta la Política de privacidad y el Acuerdo de licencia de usuario final.";
        this.realTimeCallInfoText = "Información sobre la llamada en tiempo real";
        this.atLeastOneFeatureRequiredText = "Para que el identificador de llamadas funcione tiene que haber al menos una función del otro identificador de llamadas activada.";
        this.allPermissionsRequiredText = "Para poder usar las funciones del identificador de llamadas, se deben conceder todos los permisos requeridos. ¿Quieres cambiar los permisos?";
        this.overlayPermissionExplanationText = "Para usar la función de identificador de llamadas gratis, debemos pedirte que sobrescribas el permiso. Después de activar el permiso solo presiona atrás";
        this.freeCallerIdText = "Idetificador de llamadas gratis";
        // The \" escapes put literal double quotes around the settings label. The next two strings
        // repeat this pattern with other label names.
        this.autostartHintText = "¡Una última cosa! Deslízate hacia abajo en la aplicación y activa \"Inicio automático\" en los ajustes, para que la aplicación funcione perfectamente.";
        this.startupAppsHintText = "¡Una última cosa! Deslízate hacia abajo en la aplicación y activa \"Aplicaciones de inicio\" en los ajustes, para que la aplicación funcione perfectamente.";
        this.autoRunHintText = "¡Una última cosa! Deslízate hacia abajo en la aplicación y activa \"Ejecución automática\" en los ajustes, para que la aplicación funcione perfectamente.";
        this.protectedAppsHintText = "¡Una última cosa! Agrega esta aplicación a \"Aplicaciones protegidas\" en los ajustes, para que la aplicación funcione perfectamente.";
        // #APP_NAME stays verbatim inside the translated sentence, as in the two setup warnings
        // below.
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
        this.goodEveningText = "Buenas noches";
        this.addCallerToContactsText = "Agregar persona que llama a tus contactos";
        // XX:XX and YY:YY are kept literally as two separate tokens within one sentence.
        this.sunriseSunsetText = "Hoy, el sol sale a las XX:XX y se pone a las YY:YY";
        this.summaryText = "Resumen";
        this.lastCallText = "Última llamada";
        this.editContactText = "Editar contacto";
        this.alternativeBusinessText = "Negocio alternativo";
        this.licensesText = "Licencias";
        // Each of these call and minute counters keeps the token xxx and ends with ": " and a
        // trailing space, so any text appended to it stays separated.
        this.callsTodayText = "Número de llamadas con xxx hoy: ";
        this.callsThisWeekText = "Número de llamadas con xxx esta semana: ";
        this.callsThisMonthText = "Número de llamadas con xxx este mes: ";
        this.minutesTodayText = "Minutos de llamada con xxx hoy: ";
        this.minutesThisWeekText = "Minutos de llamada con xxx esta semana: ";
        this.minutesThisMonthText = "Minutos de llamada con xxx este mes: ";
        this.minutesTotalText = "Minutos de llamada con xxx en total: ";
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
        // The trailing ### stays as the last characters of the string.
        this.callBackText = "Devolver llamada a ###";
        this.avoidSpamCallsText = "Evitar llamadas no solicitadas";
        // The ### sits before two real newlines, and the string ends with ": " and a trailing
        // space, so any appended text follows directly.
        this.warnFriendsMessageText = "Hola, quería hacerles saber que estoy recibiendo llamadas no solicitadas de este número: ###\n\nSi quieres recibir alertas de spam, descarga esta aplicación con ID de llamadas: ";
        this.undoText = "Deshacer";
        this.numberBlockedText = "El número está bloqueado";
        this.numberUnblockedText = "El número esta desbloqueado";
        this.chooseTimeText = "Escoge una hora";
        this.fiveMinutesText = "5 minutos";
        this.thirtyMinutesText = "30 minutos";
        this.oneHourText = "1 hora";
        this.customTimeText = "Hora personalizada";
        this.cantTalkCallLaterText = "No puedo hablar ahora, te llamaré más tarde";
        this.cantTalkTextMeText = "No puedo hablar ahora, envíame texto";
        this.onMyWayText = "En camino...";
        this.customMessageText = "Mensaje personalizado";
        this.smsText = "SMS";
        this.dismissText = "Descarte";
        this.readMoreText = "Leer más";
        this.privateNumberEllipsisText = "Número privado...";
        this.lookingUpText = "Buscando...";
        this.noAnswerText = "Sin respuesta";
        this.saveButtonText = "Guardar";
        // ##1 is kept verbatim after the colon.
        this.missedCallAtText = "Llamada perdida a las: ##1";
        this.contactSavedText = "Contacto guardado";
        this.sendText = "Enviar";
        this.writeReviewOptionalText = "Escribir una reseña (opcional)";
        this.writeReviewText = "Escribir una reseña";
        this.rateCompanyText = "Calificar a esta compañía";
        this.confirmBlockContactText = "¿Está seguro de que deseas bloquear a este contacto?";
        this.missedCallText = "Llamada perdida";
        this.callEndedText = "Llamada finalizada";
        this.noAnswerTitleText = "Sin respuesta";
        this.identifyCallsText = "Identificar llamadas - incluso de contactos que no están en tu lista.";
        this.versionText = "Versión";
        // %s is a java.util.Formatter specifier. If this string is formatted, it takes exactly one
        // argument, and \n is a real newline.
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
        this.callLogTitleText = "Registro de llamadas";
        this.whatToBlockText = "Qué bloquear";
        this.howToBlockText = "Cómo bloquear";
        this.myBlockedNumbersText = "Mis números bloqueados";
        this.hiddenNumbersText = "Números ocultos";
        this.internationalNumbersText = "Números internacionales";
        this.addManuallyText = "Agregar manualmente";
        this.hiddenNumbersDescriptionText = "Llamadas que muestran sus números como desconocidos";
        this.internationalNumbersDescriptionText = "Llamadas con un prefijo de país diferente de tu propio número";
        this.myListText = "Mi lista";
        this.myContactsText = "Mis contactos";
        this.blockPrefixText = "Bloquear prefijo";
        this.blockNumbersStartingWithText = "Bloquear números que comiencen con:";
        this.enterPrefixText = "Ingresar prefijo";
        this.filterCountryOrNumberText = "Filtrar país o número";
        this.blockNumberText = "Bloquear número";
        this.enterNumberText = "Ingresar número";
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
        // The literal XX sits at the end after "Error: ".
        this.smsFailedText = "No se pudo enviar el SMS. Error: XX";
        this.deleteText = "Eliminar";
        this.unknownCallerDescriptionText = "Información de llamada después de una llamada de un número que no está en su lista de contactos con opciones múltiples para manejar la información de contacto.";
        this.cannotCallNumberText = "No se puede llamar a este número.";
        this.cancelActionText = "Cancelar";
        this.deleteDataTitleText = "Borrar tus datos y contenidos";
        this.reportIssueByEmailText = "Enviar problema por correo electrónico";
        this.noAnswerSettingText = "Sin respuesta";
        this.reportFileDescriptionText = "El archivo contiene datos de incidentes relacionados con el problema en su aplicación. Los datos recaudados solo se usan para informarnos de los incidentes en su aplicación para que nuestros desarrolladores analicen las razones del error y resuelvan cualquier problema en actualizaciones futuras. El archivo no identifica a los usuarios ni recauda información personal de ningún modo y solo se utilizará para resolver el problema reportado.";
        this.adsPersonalizationText = "Personalización de anuncios";
        this.unknownCallerDismissWarningText = "Esta gran característica le mostrará información de una persona que llama que no está en su lista de contactos. También puede tener muchas opciones para manejar la información de contacto fácilmente. \n\n Descartar esta gran característica impedirá que vea esta útil información.";
        // \\n is an escaped backslash, so this string holds the characters backslash and n rather
        // than the real newlines used in the previous string.
        this.disableCallInfoConfirmText = "¿Está seguro(a)? \\n\\n No podrá ver ninguna información de la llamada.";
        this.realTimeCallerIdDescriptionText = "Esta gran característica le brinda información sobre quienquiera que llame y le ayuda a evitar personas spam que llaman.";
        this.alwaysShowCallInfoText = "Mostrar información de la llamada siempre.";
        this.missedCallDescriptionText = "Información de llamada después de una llamada perdida con opciones múltiples para manejar la información de contacto.";
        this.completedCallDescriptionText = "Información de llamada luego de completar una llamada con opciones múltiples para manejar la información de contacto.";
        this.noAnswerDescriptionText = "Información de llamada luego de una llamada sin contestar con opciones múltiples para manejar la información de contacto.";
        this.showCallInfoForContactsText = "Mostrar información de llamada para contactos";
        this.otherText = "Otro";
        this.aboutText = "Acerca de";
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
        this.darkModeDescriptionText = "Cambiar entre modos oscuro y claro para la pantalla de información de llamada.";
        this.settingsText = "Ajustes";
        this.appearanceText = "Apariencia";
        this.darkModeText = "Modo oscuro";
        this.darkModeUnavailableText = "El modo oscuro no está disponible.";
        this.microphoneMutedText = "Micrófono silenciado";
        this.microphoneUnmutedText = "Micrófono con sonido";
        this.newFeatureText = "Nueva característica";
        this.ringtoneMutedText = "Tono de llamada silenciado";
        this.ringtoneUnmutedText = "Tono de llamada con sonido";
        this.shareExperienceText = "Comparte tu experiencia.";
        this.tryItText = "¡Inténtalo!";
        this.updatedTermsText = "Estimado(a) usuario(a). La app se actualizó recientemente, y como queremos seguir brindándote un producto seguro y útil, te invitamos a leer los términos y condiciones más recientes. ¿Aceptas estas condiciones?";
        this.updatedFeaturesText = "Estimado(a) usuario(a). La app se actualizó recientemente con nuevas funciones como noticias y tarjetas del clima en esta pantalla de información de la llamada.";
        this.appUpdatedText = "App actualizada";
        this.yesAcceptText = "Sí - Aceptar";
        this.readMoreButtonText = "Leer más";
    }
}
