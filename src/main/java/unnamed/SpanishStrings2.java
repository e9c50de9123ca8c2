package unnamed;

/**
 * Spanish text for the StringsBase fields SpanishStrings leaves unset; it extends SpanishStrings, so
 * one object holds both halves of the Spanish table. Any field not set keeps what the base gives it.
 */
public class SpanishStrings2 extends SpanishStrings {
    public SpanishStrings2() {
        // Tokens such as ###, ##1, xxx, XX:XX, YY:YY, app_name and #APP_NAME are plain characters
        // to Java. Keep them exactly as spelled when editing the Spanish text, because any code
        // that matches them relies on that spelling.
        viewCallInfoTitle = "Ver información de llamada";
        enableCallInfoHint = "Activar la información de llamada para llamadas futuras";
        qualityTagline = "Aporta calidad a tus llamadas";
        // The \n inside the literal is a real line break in the displayed text.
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
        // Each ### pair encloses one phrase. Keep the pairs balanced and in this order, or the two
        // enclosed names no longer line up.
        acceptPolicyAndEula = "Acepta nuestra ###Política de Privacidad### y ###Acuerdo de licencia de usuario final###";
        thisCall = "Esta llamada";
        callStartedLabel = "Llamada iniciada:";
        callDurationLabel = "Duración de la llamada:";
        sorryCantTalk = "Lo siento, no puedo hablar en este momento";
        callMeLater = "¿Puedes llamarme más tarde?";
        onMyWay = "Estoy en camino";
        writePersonalMessage = "Escribe un mensaje personal";
        sendReminderAbout = "Enviar recordatorio sobre...";
        messageSent = "Mensaje enviado";
        searchNumber = "Buscar número";
        recent = "Reciente";
        createReminder = "Crear nuevo recordatorio";
        save = "Guardar";
        phraseOfDay = "Frase del día";
        duration = "Duración";
        privateNumber = "Número privado";
        // The trailing space is part of the value, so text appended after it is already separated.
        callEndedPrefix = "Llamada finalizada: ";
        incomingCall = "Llamada entrante";
        yourLocation = "Tu ubicación";
        adPersonalization = "Personalización de anuncios";
        callSettingsTitle = "Ajustes - Llamada";
        accept = "Acepto";
        appUpdatedAcceptPolicy = "El app_name se ha actualizado, acepta la política de privacidad y el EULA actualizados.";
        realtimeCallInfo = "Información de llamada en tiempo real";
        callbackNeedsFeature = "La trasllamada solo puede activarse con al menos otra prestación de trasllamada activada.";
        callbackNeedsPermissions = "Para poder habilitar las funciones de la trasllamada, se deben conceder todos los permisos. ¿Quieres cambiar los ajustes de permisos?";
        callbackOverlayPermission = "Para usar la prestación trasllamada gratis, necesitamos el permiso de superposición. Después de habilitarlo, pulsa atrás";
        freeCallback = "Trasllamada gratis";
        // The escaped quotes \" put literal double quotes around the setting name. The three hints
        // differ only in that name, so keep them in step.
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
        deleteUpper = "ELIMINAR";
        licenses = "Licencias";
        // These labels also end in a space so the number appended after them is separated. xxx
        // appears once in each.
        callsWithTodayCount = "Número de llamadas con xxx hoy: ";
        callsWithWeekCount = "Número de llamadas con xxx esta semana: ";
        callsWithMonthCount = "Número de llamadas con xxx este mes: ";
        minutesWithToday = "Minutos de llamada con xxx hoy: ";
        minutesWithWeek = "Minutos de llamada con xxx esta semana: ";
        minutesWithMonth = "Minutos de llamada con xxx este mes: ";
        minutesWithTotal = "Minutos de llamada con xxx en total: ";
        phoneSpam = "Spam telefónico";
        // phoneSpam and phoneSpamAlt are separate fields with the same text. Changing one does not
        // change the other, and the same holds for the other *Alt fields.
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
        // %s is a java.util.Formatter conversion. Passed to String.format, it needs exactly one
        // argument, and a literal percent sign here would have to be written %%.
        welcomeFormat = "Bienvenido a %s";
        goToApp = "Ir a la aplicación";
        block = "Bloquear";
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
        adPersonalizationDescription = "Esta excelente función te mostrará información sobre alguien que te llama y no está en su lista de contactos. También tendrás muchas opciones para gestionar fácilmente la información de contacto. \n\nSi descartas esta excelente función no podrás ver esta útil información.";
        continueAlt = "Continuar";
        leaveIt = "Dejarla";
        leaveWarning = "¿Estás seguro? \nNo podrás ver información sobre la llamada.";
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
        updatedTermsNotice = "Estimado usuario: La aplicación se ha actualizado recientemente y, como queremos continuar a tu servicio con un producto seguro y útil, te animamos a que leas los términos y condiciones más recientes. ¿Aceptas estas condiciones?";
        updatedFeaturesNotice = "Estimado usuario: La aplicación se ha actualizado recientemente con nuevas funcionalidades, como noticias y fichas del tiempo en esta pantalla de información de llamada.";
        appUpdatedTitle = "Aplicación actualizada";
        yesAccept = "Sí - Aceptar";
        readMoreAlt = "Leer más";

    }
}
