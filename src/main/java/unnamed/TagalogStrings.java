/*
 * Tagalog string table: the constructor assigns translated text to fields inherited from
 * AppSettings.StringsBase, covering consent prompts, call screens, quick replies, reminders, call
 * blocking, settings and crash reporting. No field is declared here, so any field this constructor
 * leaves out keeps the base class value. Some values hold markers such as ###, ##1, #APP_NAME,
 * app_name, xxx, XX:XX and %s, stored literally and left for the displaying code to replace.
 */
package unnamed;

public class TagalogStrings extends AppSettings.StringsBase {

    /**
     * The base class constructor runs first, so each assignment below overrides the base value for
     * the same field.
     */
    public TagalogStrings() {

        // usedAppPreferences and twoCallInfoApps are full notice sentences; twoCallInfoApps tells
        // the user that another call-info app takes priority.
        usedAppPreferences =
                "Ginamit namin ang iyong mga preperensya sa app para mabigyan ka ng mas mahusay na performance";
        twoCallInfoApps =
                "Mayroon kang dalawang app na may impormasyon ng tawag. Priyoridad ang iba pang app";
        settingsUpdated = "Na-update ang mga setting para mabigyan ka ng mas mahusay na performance";
        settingRequiresEula = "Nangangailangan ang setting na ito ng pagtanggap ng EULA";
        missingPermission = "Kulang ng Pahintulot";
        leave = "Umalis";
        cancelAction = "I-cancel";
        // Two ### pairs wrap the privacy-policy and licence-agreement phrases; the markers are
        // part of the stored text, so whatever displays it has to locate them.
        acceptPolicyPrompt =
                "Mangyaring tanggapin ang aming ###Patakaran sa Privacy### at ###End User License Agreement###";
        thisCall = "Tawag na ito";
        // callStarted and callDuration end at the colon, while callEnded below ends with a colon
        // and a space, so a value appended directly needs a separator only after the first two.
        callStarted = "Sinimulan ang Tawag:";
        callDuration = "Tagal ng Tawag:";
        cantTalkNow = "Pasensya na, hindi akong pwedeng makipag-usap sa ngayon";
        callYouLater = "Pwede ba kitang tagawan sa ibang pagkakataon?";
        onMyWay = "Paparating na ako";
        writePersonalMessage = "Magsulat ng personal na mensahe";
        remindMeAbout = "Paalalahanan mo ako tungkol sa ...";
        messageSent = "Ipinadala ang mensahe";
        findNumber = "Maghanap ng Numero";
        recent = "Kamakailan";
        createReminder = "Gumawa ng Bagong Paalala";
        save = "I-save";
        quoteOfDay = "Quote para sa araw na ito";
        duration = "Tagal";
        privateNumber = "Pribadong numero";
        callEnded = "Natapos na ang Tawag: ";
        incomingCall = "Papasok na tawag";
        yourLocation = "Lyong lokasyon";
        adPersonalization = "Personalisasyon ng ad";
        settingsCall = "Mga Setting - Tawag";
        accept = "Tinatanggap ko";
        // The literal token app_name is stored as written; it differs from the #APP_NAME marker
        // used by getMostOfApp, setupIncompleteWarning and enableSettingsWarning.
        updatedAppName =
                "In-update ang app_name – mangyaring tanggapin ang Patakaran sa Privacy at EULA.";
        realtimeCallInfo = "Impormasyon ng real-time call";
        aftercallOnlyActivatable =
                "Ang aftercall ay maaari lang maging aktibo sa naka-activate na isang ibang feature ng aftercall.";
        aftercallPermissionsNeeded =
                "Upang i-enable ang mga function ng aftercall dapat ibigay ang lahat ng pahintulot. Gusto mo bang baguhin ang mga setting para sa pahintulot?";
        overlayPermissionNeeded =
                "Upang magamit ang libreng feature na aftercall, dapat kaming humingi ng pahintulot para sa overlay. Pagkatapos ma-enable ang pahintulot, pindutin lang ang bumalik";
        freeAftercall = "Libreng aftercall";
        // When AppSettings.getStrings returns this table, AutoStartHelper.createAutoStartDialog
        // picks among these four hints by brand: letv shows autoLaunchHint, huawei and honor
        // protectedAppsHint, oppo startupAppsHint, and every other brand autostartHint. The
        // escaped quotes put visible quotation marks around the setting name.
        autostartHint = "Isang pahabol! Mag-scroll pababa sa app na ito at paganahin ang \"Autostart\" sa mga setting, upang gumana nang maayos ang app.";
        startupAppsHint = "Isang pahabol! Mag-scroll pababa sa app na ito at paganahin ang \"Mga Startup app\" sa mga setting, upang gumana nang maayos ang app.";
        autoLaunchHint = "Isang pahabol! Mag-scroll pababa sa app na ito at paganahin ang \"Auto Launch\" sa mga setting, upang gumana nang maayos ang app.";
        protectedAppsHint = "Isang pahabol! Mangyaring idagdag ang app na ito sa \"Mga protektadong app\" sa mga setting, upang gumana nang maayos ang app.";
        getMostOfApp = "Sulitin ang #APP_NAME";
        completeSetup = "Kumpletuhin ang Pag-setup";
        setupIncompleteWarning =
                "Hindi matutukoy ng #APP_NAME at tulungan protektahan ka mula sa mga spam caller kung hindi mo kukumpletuhin ang pag-set up ng app.";
        activate = "I-activate";
        enableSettingsWarning =
                "Hindi matutukoy ng #APP_NAME at tulungan protektahan ka mula sa mga spam caller kung hindi mo i-enable ang mga setting.";
        callLogPermissionInfo =
                "Sa pamamagitan ng pagpapahintulot sa permisong ito magkakaroon ng access ang app sa Log ng Tawag ng telepono mo upang matukoy ang mga numero.";
        callLog = "Log ng Tawag";
        // Label of the positive button on the autostart dialog; continueAction and continueButton
        // hold the same text as separate fields.
        continueLabel = "Magpatuloy";
        goodMorning = "Magandang umaga";
        goodAfternoon = "Magandang hapon";
        goodEvening = "Magandang gabi";
        addCallerToContacts = "Idagdag ang tumatawag sa iyong mga contact";
        // Two different time markers, XX:XX for sunrise and YY:YY for sunset, so each time can be
        // substituted on its own.
        sunriseSunset =
                "Ngayong araw, sisikat ang araw nang XX:XX at lulubog nang YY:YY";
        summary = "Buod";
        lastCall = "Huling tawag";
        editContact = "I-edit ang contact";
        otherBusiness = "Iba pang negosyo";
        licenses = "Mga lisensiya";
        // The seven call and minute statistics share one pattern: xxx marks the contact, and the
        // text ends with a colon and a space so a number such as 3 can be appended directly.
        callsToXxxToday = "Bilang ng mga tawag kay xxx ngayong araw: ";
        callsToXxxThisWeek = "Bilang ng mga tawag kay xxx sa linggong ito: ";
        callsToXxxThisMonth = "Bilang ng mga tawag kay xxx sa buwang ito: ";
        minutesToXxxToday = "Mga minutong itinawag kay xxx ngayong araw: ";
        minutesToXxxThisWeek = "Mga minutong itinawag kay xxx sa linggong ito: ";
        minutesToXxxThisMonth = "Mga minutong itinawag kay xxx sa buwang ito: ";
        minutesToXxxTotal = "Mga minutong itinawag kay xxx sa kabuuan: ";
        spamCaller = "Spam na tumatawag";
        // Same text as spamCaller; having two fields lets either wording change without touching
        // the other.
        spamCallerLabel = "Spam na tumatawag";
        searchResult = "Resulta sa paghahanap";
        unknownContact = "Hindi kilalang contact";
        setReminder = "I-set ang paalala";
        removeAds = "Tanggalin ang mga patalastas";
        searchOnGoogle = "Maghanap sa Google";
        warnFriends = "Balaan ang iyong mga kaibigan";
        missedCall = "Hindi sinagot na tawag";
        recognizeContact = "Makilala ang contact";
        enterName = "Ilagay ang pangalan";
        // cancel and cancelButton hold the same wording, while cancelAction above uses a different
        // verb form.
        cancel = "Kanselahin";
        // ### is the insertion marker here; missedCallAt below uses ##1 instead, so the two
        // strings need different substitution.
        callBack = "Tawagan muli ###";
        avoidSpamCalls = "Iwasan ang mga Spam na Tawag";
        // Built by concatenation: the ### marker sits before a blank line made by two \n escapes,
        // and the message ends with a colon and a space so more text can follow directly.
        spamMessageTemplate = "Kumusta, gusto ko lang ipaalam sa iyo na nakakatanggap ako ng spam na tawag mula sa numerong ito: ### \n\n" +
                "Kung gusto mong makatanggap ng mga alerto sa spam, i-download ang app na ito ng may caller ID: ";
        undo = "I-undo";
        numberBlocked = "Naka-block ang numero";
        numberUnblocked = "Naka-unblock ang numero";
        chooseTime = "Pumili ng oras";
        // The numbers in these three labels are plain display text; this class stores no matching
        // numeric values.
        fiveMinutes = "5 minuto";
        thirtyMinutes = "30 minuto";
        oneHour = "1 oras";
        customTime = "Custom na oras";
        cantTalkCallLater = "Hindi makakausap ngayon, tatawagan kita mamaya";
        cantTalkTextMe = "Hindi makakausap ngayon, i-text mo ako";
        onMyWayEllipsis = "Paparating na ako…";
        customMessage = "Custom na mensahe";
        sms = "SMS";
        dismiss = "I-dismiss";
        readMore = "Basahin pa";
        confirmBlockContact = "Sigurado ka bang gusto mong i-block ang contact na ito?";
        privateNumberEllipsis = "Pribadong numero...";
        searching = "Naghahanap...";
        noAnswer = "Walang sagot";
        saveButton = "I-save";
        // ##1 is a separate marker from ###, so replacing ### leaves it untouched.
        missedCallAt = "Hindi nasagot na tawag noong: ##1";
        contactSaved = "Na-save ang contact";
        send = "Ipadala";
        writeReviewOptional = "Magsulat ng review (opsyonal)";
        writeReview = "Magsulat ng review";
        rateCompany = "I-rate ang kumpanyang ito";
        missedCallTitle = "Hindi nasagot na tawag";
        callCompleted = "Nakumpleto ang tawag";
        noAnswerTitle = "Walang sagot";
        identifyCallers = "Kilalanin ang mga tumatawag - kahit ang mga wala sa iyong listahan ng contact.";
        version = "Bersyon";
        // %s is a Java format specifier; if this string goes through String.format, any literal
        // percent sign added here must be written %%.
        welcomeTo = "Welcome sa %s";
        goToApp = "Pumunta sa app";
        block = "I-block";
        helpOthersIdentify = "Tulungan ang iba pa na makilala ang numerong ito";
        thanksForHelping = "Salamat sa pagtulong!";
        // Upper-case variant kept apart from save and saveButton; deleteUpper below follows the
        // same pattern.
        saveUpper = "I-SAVE";
        overlayPermission = "Pahintulot para sa Overlay";
        okay = "Okay";
        dontAskAgain = "Huwag nang tanungin muli";
        callBlocking = "Pag-block ng Tawag";
        manageBlockedCalls = "Pamahalaan ang mga naka-block na tawag";
        callLogTitle = "Log sa pagtawag";
        whatIsBlocked = "Ano ang iba-block";
        howBlocking = "Paano iba-block";
        myBlockedNumbers = "Mga naka-block kong numero";
        hiddenNumbers = "Mga nakatagong numero";
        internationalNumbers = "Mga international na numero";
        addManually = "Idagdag nang manu-mano";
        callersUnknown = "Mga tumatawag na ipinapakita ang kanilang mga numero bilang hindi alam";
        callersCountryPrefix = "Mga tumatawag na may prefix ng bansa na iba mula sa iyong sariling numero";
        myList = "Listahan ko";
        myContacts = "Mga contact ko";
        blockPrefix = "I-block ang prefix";
        blockNumbersStartingWith = "I-block ang mga numero na nagsisimula sa:";
        enterPrefix = "Ilagay ang prefix";
        filterCountryOrNumber = "I-filter ang bansa o numero";
        blockNumber = "I-block ang numero";
        enterNumber = "Ilagay ang numero";
        // pleaseWait and onMyWayEllipsis end with the single ellipsis character, whereas
        // privateNumberEllipsis and searching use three dots.
        pleaseWait = "Pakihintay…";
        prefix = "Prefix";
        manual = "Manu-manol";
        contact = "Contact";

        deleteUpper = "TANGGALIN";
        callInfoAfterCallDescription = "Impormasyon ng tawag matapos ang tawag na mula sa isang numero na wala sa listahan ng iyong contact, na may maraming opsyon upang mapangasiwaan ang impormasyon ng contact.";
        adPersonalizationTitle = "Pag-personalize ng Ad";
        // The \n\n between the two joined parts sets the warning off as its own paragraph.
        featureDescription = "Nagpapakita ang mahusay na feature na ito ng impormasyon ukol sa tumatawag na wala sa listahan ng contact mo. Magkakaroon ka rin ng maraming opsyon upang madaling mapangasiwaan ang impormasyon ng contact. " +
                "\n\nKapag hindi pinagana ang magandang feature na ito, hindi mo makikita ang kapaki-pakinabang na impormasyon.";
        continueAction = "Magpatuloy";
        keepIt = "Panatilihin ito";
        // The \n puts the question and the warning on separate lines.
        areYouSureNoCallerInfo = "Sigurado ka ba? \nHindi mo makikita ang anumang impormasyon ng tumatawag.";
        featureSpamDescription = "Ang mahusay na feature na ito ay nagbibigay sa iyo ng impormasyon ukol sa sinumang tumatawag sa iyo, at tumutulong ito sa iyong maiwasan ang mga spam caller";
        settings = "Mga Setting";
        alwaysShowCallInfo = "Laging ipakita impormasyon ng tawag";
        callInfoSettings = "Mga setting ng impormasyon ng tawag";

        missedCallLabel = "Di-nasagot na tawag";
        missedCallDescription = "Impormasyon ng tawag matapos di-nasagot ang tawag, na may maraming opsyon upang mapangasiwaan ang impormasyon ng contact.";
        completedCallLabel = "Nakumpletong pagtawag";
        completedCallDescription = "Impormasyon ng tawag matapos makumpleto ang pagtawag, na may maraming opsyon upang mapangasiwaan ang impormasyon ng contact.";
        noAnswerLabel = "Walang sumasagot";
        noAnswerDescription = "Impormasyon ng tawag matapos ng hindi nasagot ang tawag, na may maraming opsyon upang mapangasiwaan ang impormasyon ng contact.";
        unknownCaller = "Hindi Kilalang tumatawag";
        extras = "Mga Karagdagan";
        showCallInfoForContacts = "Ipakita ang impormasyon ng tawag para sa mga contact";
        showRemindersInNotifications = "Ipakita ang mga paalala sa mga notification";
        other = "Iba pa";
        deleteDataAndContent = "I-delete ang iyong data at nilalaman";

        customizeAdPersonalization = "Ipasadya ang Pag-personalize ng Ad?";
        customizeAdPreferencesDescription = "Sa pagpapatuloy, maaari mong ipasadya ang iyong mga preperensya para sa personalized na ad.";
        cancelButton = "Kanselahin";
        continueButton = "Magpatuloy";

        about = "Tungkol Sa";
        readTermsAndPrivacy = "Basahin ang mga patakaran sa paggamit at privacy";
        licensesLink = "Mga Lisensya";
        reportIssue = "Iulat ang isyu";
        emailAboutIssue = "Email ukol sa isyu";
        emailAttachmentInfo = "Sa pagpapatuloy, dadalhin ka sa iyong mail, kung saan nakalakip ang data file.";
        crashDataDescription = "Naglalaman ang file na ito ng data ng pag-crash na may kaugnayan sa isyu sa application mo. Ginagamit lamang ang nakolektang data para ipaalam sa amin ang mga pag-crash sa iyong application upang maanalisa ng aming mga developer ang mga dahilan ng error at ayusin ang anumang magiging isyu sa mga update sa hinaharap. Ang file ay hindi tumutukoy, sa anumang paraan, sa mga user o mangongolekta ng anumang personal na impormasyon at gagamitin lamang ito para resolbahin ang mga naiulat na isyu.";
        crashDataConsent = "Sa pagpapatuloy kinukumpirma mo na sumasang-ayon kang magkaroon ng walang limit na karapatan ang serbisyong ito upang mangolekta ng pag-uulat ng data ng pag-crash para sa mga layuning nabanggit sa itaas.";
        untitled = "Walang pamagat";
        today = "Ngayon";
        tomorrow = "Bukas";
        messages = "Mga Mensahe";
        sendMail = "Magpadala ng Mail";
        calendar = "Kalendaryo";
        web = "Web";


        updatedTermsMessage =
                "Dear valued user. The app has recently been updated, and as we want to continue to serve you with a safe and useful product, we encourage you to read the most recent terms and conditions. Do you accept these conditions";
        updatedFeaturesMessage =
                "Dear valued user. The app has recently been updated, with some added features like news and weather cards on this after-call screen.";
        // Title and button labels that go with the two update messages above.
        appUpdated = "App Updated";
        yesAccept = "Yes - Accept";
        readMoreLink = "Read More";


    }



}
