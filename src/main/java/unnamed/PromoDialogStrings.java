/*
 * Fills the inherited string fields of AppSettings.StringsBase with Malay text for dialogs, call
 * screens, settings, blocking and issue-report screens, all assigned in the constructor. Several
 * entries carry literal tokens such as ###, #APP_NAME, xxx, ##1, XX:XX or %s, so edits should keep
 * each token exactly as written. Some fields share the same text yet stay separate, so editing one
 * leaves the others unchanged.
 */
package unnamed;

public class PromoDialogStrings extends AppSettings.StringsBase {
    /**
     * Each line overwrites one inherited field; base-class fields not assigned here keep whatever
     * value the base class gives them.
     */
    public PromoDialogStrings() {
        // The first three messages report priority and settings changes in plain sentences that
        // carry no tokens.
        msgPriorityGranted = "Kami telah menggunakan keutamaan aplikasi anda untuk memberikan prestasi yang lebih baik";
        msgOtherAppPriority = "Anda mempunyai dua aplikasi yang menjalankan maklumat panggilan. Aplikasi yang satu lagi mempunyai keutamaan";
        msgSettingsUpdated = "Tetapan telah dikemas kini bagi memberi anda prestasi yang lebih baik";
        msgEulaRequired = "Tetapan ini memerlukan persetujuan EULA";
        titleMissingPermission = "Ketiadaan Kebenaran";
        actionLeave = "Tinggalkan";
        // actionCancel, actionDismiss and actionCancelDialog all hold the same word, Batal, but
        // they are distinct fields, so a change here does not carry over to the other two.
        actionCancel = "Batal";
        // Each ### pair wraps one phrase, the privacy policy and the end-user licence agreement;
        // keep the markers paired and around those phrases.
        msgAcceptPolicies = "Sila terima ###Dasar Privasi### dan ###Perjanjian Lesen Pengguna Akhir### kami";
        // Labels here and at labelCallEnded end with a colon, written to precede a value, so the
        // colon is part of the text.
        labelCallStart = "Panggilan Bermula:";
        labelCallDuration = "Tempoh Panggilan:";
        replyCantTalk = "Maaf, saya tidak boleh bercakap sekarang";
        replyCallLater = "Bolehkah saya menelefon anda kemudian?";
        replyOnMyWay = "Saya sedang dalam perjalanan";
        hintWritePersonal = "Tulis pesanan peribadi";
        hintRemindMe = "Ingatkan saya tentang...";
        msgSent = "Mesej dihantar";
        labelFindNumber = "Cari Nombor";
        labelLatest = "Terbaru";
        labelCreateReminder = "Cipta Peringatan Baharu";
        // actionSave, actionSaveAlt and actionStore are three separate fields that all hold
        // Simpan.
        actionSave = "Simpan";
        labelTodayQuote = "Petikan hari ini";
        labelPeriod = "Tempoh";
        labelPrivateNumber = "Nombor persendirian";
        labelCallEnded = "Panggilan Tamat:";
        labelIncomingCall = "Panggilan masuk";
        labelYourLocation = "Lokasi anda";
        labelAdPersonalization = "Pemperibadian iklan";
        labelSettingsCall = "Tetapan - Panggilan";
        labelThisCall = "Panggilan ini";
        labelIAccept = "Saya terima";
        // app_name is written here as a lowercase word, unlike the #APP_NAME token in
        // titleGetFullBenefit and the two setup messages; keep each form as it stands.
        msgAppUpdatedEula = "app_name telah dikemas kini – sila terima Dasar Privasi dan EULA yang dikemas kini.";
        titleRealtimeInfo = "Maklumat panggilan masa nyata";
        msgAfterCallRequiresFeature = "Sesudahpanggilan hanya boleh aktif hanya boleh aktif dengan sekurang-kurangnya satu ciri sesudahpanggilan lain diaktifkan.";
        msgEnablePermissions = "Untuk mendayakan fungsi sesudahpanggilan, semua kebenaran mesti diberikan. Adakah anda mahu mengubah tetapan kebenaran?";
        msgOverlayPermission = "Untuk dapat menggunakan ciri sesudahpanggilan, kami perlu meminta keizinan bertindih. Selepas mendayakan keizinan, sila tekan kembali";
        labelAfterCallFree = "Sesudahpanggilan percuma";
        // The escaped quotes mark a setting name inside the sentence; msgAutoStart, msgAppStart
        // and msgAutoLaunch share the same wording apart from that quoted name, while
        // msgProtectedApps differs in its instruction.
        msgAutoStart = "Satu perkara terakhir! Sila tatal ke bawah ke aplikasi ini dan dayakan \"Mula auto\" dalam tetapan, untuk aplikasi berfungsi dengan sempurna.";
        msgAppStart = "Satu perkara terakhir! Sila tatal ke bawah ke aplikasi ini dan dayakan \"Aplikasi permulaan\" dalam tetapan, untuk aplikasi berfungsi dengan sempurna.";
        msgAutoLaunch = "Satu perkara terakhir! Sila tatal ke bawah ke aplikasi ini dan dayakan \"Pelancaran auto\" dalam tetapan, untuk aplikasi berfungsi dengan sempurna.";
        msgProtectedApps = "Satu perkara terakhir! Sila tambah aplikasi ini ke \"Aplikasi yang dilindungi\" dalam tetapan, untuk aplikasi berfungsi dengan sempurna.";
        // #APP_NAME appears in this title and in msgIncompleteSetup and msgEnableSettings.
        titleGetFullBenefit = "Dapatkan manfaat penuh #APP_NAME";
        titleFullSetup = "Penyediaan Lengkap";
        msgIncompleteSetup = "#APP_NAME tidak boleh mengenal pasti dan membantu melindungi anda daripada pemanggil spam jika anda tidak melengkapkan penyediaan aplikasi.";
        actionEnable = "Aktifkan";
        msgEnableSettings = "#APP_NAME tidak boleh mengenal pasti dan membantu melindungi anda daripada pemanggil spam jika anda tidak mendayakan tetapan.";
        msgCallLogPermission = "Dengan membenarkan keizinan ini aplikasi akan mempunyai akses kepada Log Panggilan telefon anda untuk mengenal pasti nombor.";
        labelCallLog = "Log Panggilan";
        actionContinue = "Teruskan";
        // Three greetings, one for each part of the day: morning, afternoon and evening.
        greetingMorning = "Selamat pagi";
        greetingAfternoon = "Selamat tengah hari";
        greetingEvening = "Selamat petang";
        labelAddCallerContacts = "Tambah pemanggil pada kenalan anda";
        // XX:XX and YY:YY stand for the sunrise and sunset times in the sentence; keep the two
        // tokens distinct.
        msgSunTimes = "Hari ini, matahari terbit pukul XX:XX dan terbenam pukul YY:YY";
        labelSummary = "Ringkasan";
        labelLastCall = "Panggilan terakhir";
        labelEditContact = "Edit kenalan";
        labelAlternativeBusiness = "Perniagaan alternatif";
        labelLicenses = "Lesen-lesen";
        // The seven call and minute counters each contain xxx and end with a colon and a space, so
        // anything shown after them follows that space directly.
        labelCallsToday = "Jumlah panggilan dengan xxx hari ini: ";
        labelCallsWeek = "Jumlah panggilan dengan xxx minggu ini: ";
        labelCallsMonth = "Jumlah panggilan dengan xxx bulan ini: ";
        labelMinutesToday = "Minit dipanggil menggunakan xxx hari ini: ";
        labelMinutesWeek = "Minit dipanggil menggunakan xxx minggu ini: ";
        labelMinutesMonth = "Minit dipanggil menggunakan xxx bulan ini: ";
        labelMinutesTotal = "Minit dipanggil menggunakan xxx secara keseluruhan: ";
        labelSpamCallers = "Pemanggil SPAM";
        labelSpamCaller = "Pemanggil spam";
        labelSearchResults = "Hasil carian";
        labelUnknownContact = "Kenalan tidak diketahui";
        labelSetReminder = "Tetapkan peringatan";
        labelRemoveAds = "Hapuskan iklan";
        labelSearchGoogle = "Cari di Google";
        labelWarnFriends = "Beri amaran kepada rakan-rakan anda";
        // labelMissedCall, labelMissedCallCap and labelMissedCallTitle hold identical text, as do
        // labelNoAnswer, labelNoAnswerCap and labelNoAnswerTitle.
        labelMissedCall = "Panggilan tidak dijawab";
        labelIdentifyContact = "Kenal pasti kenalan";
        hintEnterName = "Masukkan nama";
        actionDismiss = "Batal";
        // A single ### token follows the verb here, unlike the paired markers in
        // msgAcceptPolicies.
        labelCallBack = "Panggil balik ###";
        labelAvoidSpam = "Elak Panggilan Spam";
        // The ### token marks the number in the sentence, \n\n starts a new paragraph, and the
        // text ends on a colon and a space, leaving room for text appended after it.
        msgSpamWarningTemplate = "Hai, saya hanya ingin memberitahu anda bahawa saya menerima panggilan spam daripada nombor ini: ###\n\nJika anda mahu menerima amaran spam, muat turun aplikasi ini dengan ID pemanggil: ";
        labelReset = "Buat Asal";
        labelNumberBlocked = "Nombor disekat";
        labelNumberUnblocked = "Nombor dinyahsekat";
        labelPickTime = "Pilih masa";
        // Five minutes, thirty minutes and one hour are written into these labels as text,
        // followed by a custom-time choice.
        timeFiveMinutes = "5 minit";
        timeThirtyMinutes = "30 minit";
        timeOneHour = "1 jam";
        timeCustom = "Masa tersuai";
        replyNoTalkCallLater = "Tidak boleh bercakap sekarang, saya akan menelefon awak kemudian";
        replyNoTalkSendText = "Tidak boleh bercakap sekarang, hantar teks kepada saya";
        replyOnTheWay = "Dalam perjalanan...";
        labelCustomMessage = "Mesej tersuai";
        labelSms = "SMS";
        actionReject = "Tolak";
        actionReadMore = "Baca lebih lanjut";
        msgConfirmBlock = "Adakah anda pasti bahawa anda ingin menyekat kenalan ini?";
        labelPrivateNumberDots = "Nombor persendirian...";
        labelSearching = "Mencari...";
        labelNoAnswer = "Tiada jawapan";
        actionSaveAlt = "Simpan";
        // ##1 uses a different marker form from the ### tokens elsewhere; keep it as written.
        labelMissedCallAt = "Panggilan tidak dijawab di: ##1";
        msgContactSaved = "Kenalan disimpan";
        actionSend = "Hantar";
        hintWriteReviewOptional = "Tuliskan ulasan (pilihan)";
        hintWriteReview = "Tuliskan ulasan";
        labelRateCompany = "Nilaikan syarikat ini";
        labelMissedCallCap = "Panggilan tidak dijawab";
        labelCallFinished = "Panggilan selesai";
        labelNoAnswerCap = "Tiada jawapan";
        descIdentifyCallers = "Kenal pasti pemanggil - walaupun pemanggil yang tiada dalam senarai kenalan anda.";
        labelVersion = "Versi";
        // %s is a java.util.Formatter specifier, so this string expects exactly one argument when
        // passed to String.format.
        msgWelcome = "Selamat datang ke %s";
        actionBlock = "Sekat";
        descHelpIdentify = "Bantu orang lain mengenal pasti nombor ini";
        msgThanksHelping = "Terima kasih kerana membantu!";
        actionSubmit = "Serah";
        actionGoToApp = "Pergi ke aplikasi";
        actionOk = "Okey";
        labelOverlayPermission = "Kebenaran Bertindih";
        labelNeverAskAgain = "Jangan sekali-kali bertanya lagi";
        labelCallBlocking = "Sekatan Panggilan";
        labelManageBlocked = "Uruskan nombor yang disekat";
        labelCallLogCap = "Log panggilan";
        labelWhatToBlock = "Apa mahu disekat";
        labelHowToBlock = "Cara sekat";
        labelNumbersIBlocked = "Nombor yang saya sekat";
        labelHiddenNumbers = "Nombor tersembunyi";
        labelInternationalNumbers = "Nombor antarabangsa";
        labelAddManually = "Tambah secara manual";
        descUnknownCallers = "Pemanggil yang menunjukkan nombor mereka sebagai tidak diketahui";
        descDifferentCountryCallers = "Pemanggil dengan awalan negara yang berbeza daripada nombor anda sendiri";
        labelMyList = "Senarai saya";
        labelMyContacts = "Kenalan saya";
        titleDeleteData = "Padamkan data & kandungan anda";
        msgDeleteDataConfirm = "Adakah anda pasti? Sekiranya anda meneruskan, semua data & kandungan akan dipadamkan. Kami tidak akan dapat menyediakan perkhidmatan kepada anda lagi, untuk terus menggunakan aplikasi ini anda perlu memilih masuk semula.";
        labelBlockPrefix = "Sekat awalan";
        descBlockPrefix = "Sekat nombor yang bermula dengan:";
        hintEnterPrefix = "Masukkan awalan";
        labelFilterCountryOrNumber = "Tapis negara atau nombor";
        labelBlockNumber = "Sekat nombor";
        hintEnterNumber = "Masukkan nombor";
        msgPleaseWait = "Sila tunggu...";
        labelPrefix = "Awalan";
        labelManual = "Manual";
        labelContacts = "Kenalan";
        // actionRemove is the only action label written fully in capitals.
        actionRemove = "BUANG";
        descAfterCallInfo = "Maklumat panggilan selepas panggilan daripada nombor yang tidak ada dalam senarai kenalan dengan beberapa pilihan untuk menguruskan maklumat pemanggil";
        titlePersonalAds = "Iklan peribadi";
        // \n splits this description into two paragraphs; msgAreYouSureNoInfo below uses \n
        // followed by a space.
        descPremiumFeature = "Ciri hebat ini akan menunjukkan anda maklumat pemanggil yang tidak berada dalam senarai kenalan anda. Anda juga ada banyak pilihan untuk dengan mudah mengurusan maklumat senarai kenalan.\nMembuang ciri hebat ini akan menghalang anda daripada melihat maklumat yang berguna ini.";
        actionProceed = "Teruskan";
        actionStore = "Simpan";
        msgAreYouSureNoInfo = "Adakah anda pasti?\n Anda tidak dapat melihat sebarang maklumat panggilan.";
        descFeatureCallerInfo = "Ciri hebat ini memberi anda maklumat tentang pemanggil dan membantu anda mengelakkan pemanggil spam";
        labelSettings = "Tetapan";
        labelAlwaysShowInfo = "Sentiasa tunjukkan maklumat panggilan";
        labelCallInfoSettings = "Tetapan maklumat panggilan";
        labelMissedCallTitle = "Panggilan tidak dijawab";
        descMissedCall = "Maklumat panggilan selepas panggilan tidak dijawab dengan beberapa pilihan untuk menguruskan maklumat pemanggil.";
        labelCallEndedTitle = "Panggilan tamat";
        descCallEnded = "Maklumat panggilan selepas panggilan tamat dengan beberapa pilihan untuk menguruskan maklumat pemanggil.";
        labelNoAnswerTitle = "Tiada jawapan";
        descNoAnswer = "Maklumat panggilan selepas panggilan tiada jawapan dengan beberapa pilihan untuk menguruskan maklumat pemanggil.";
        labelUnknownCall = "Panggilan tidak dikenali";
        labelExtra = "Tambahan";
        labelShowInfoForContacts = "Tunjukkan maklumat panggilan untuk senarai kenalan";
        labelShowReminderNotification = "Tunjukkan peringatan di notifikasi";
        labelOther = "Lain-lain";
        labelDeleteData = "Padam data & kandungan anda";
        titleCustomizeAds = "Sesuaikan iklan peribadi?";
        descCustomizeAds = "Jika meneruskan anda boleh menyesuaikan pilihan anda untuk iklan peribadi.";
        actionCancelDialog = "Batal";
        actionContinueAlt = "Teruskan";
        labelAbout = "Tentang";
        labelReadTerms = "Baca terma penggunaan dan dasar privasi";
        labelLicense = "Lesen";
        labelReportIssue = "Isu laporan";
        labelEmailIssue = "Isu e-mel";
        descEmailRedirect = "Bagi meneruskan anda akan dibawa ke mel anda, di mana data fail akan dilampirkan.";
        // This report description and the consent text after it are long single strings with no
        // tokens or line breaks.
        descReportFile = "Fail ini mengandungi data rosak yang berkaitan dengan isu dalam aplikasi anda. Data yang dikumpulkan hanya digunakan untuk memaklumkan tentang kerosakkan aplikasi anda agar pembangun aplikasi dapat menganalisis sebab ralat dan memperbaikinya dalam kemas kini akan datang. Fail ini tidak dengan cara apa sekalipun mengenalpasti pengguna atau mengumpulkan maklumat peribadi dan hanya akan digunakan untuk menyelesaikan isu yang dilaporkan.";
        descReportConsent = "Jika meneruskan anda pasti yang anda bersetuju untuk perkhidmatan ini mempunyai hak tidak terkawal untuk mengumpul laporan data rosak bagi tujuan seperti yang dinyatakan di atas.";
        labelNoTitle = "Tiada tajuk";
        labelToday = "Hari ini";
        labelTomorrow = "Esok";
        labelMessages = "Pesanan";
        labelSendEmail = "Hantar Mel";
        labelCalendar = "Kalendar";
        labelWeb = "Web";
        // From msgUpdatedTerms onward, the last five entries are in English rather than Malay.
        msgUpdatedTerms = "Dear valued user. The app has recently been updated, and as we want to continue to serve you with a safe and useful product, we encourage you to read the most recent terms and conditions. Do you accept these conditions";
        msgUpdatedCards = "Dear valued user. The app has recently been updated, with some added features like news and weather cards on this after-call screen.";
        titleAppUpdated = "App Updated";
        actionYesAccept = "Yes - Accept";
        labelReadMore = "Read More";
    }
}
