/*
 * Fills each user-facing text field of AppSettings.StringsBase with Dutch wording. Callers pick
 * this class and then read the fields, so the values are plain data with no logic. Some texts
 * carry tokens or exact punctuation that the rest of the text is written around.
 */
package unnamed;

/**
 * Dutch text for the fields declared by AppSettings.StringsBase. The constructor only assigns, so
 * any field it does not set keeps the value the base class gives it.
 */
public class DutchStrings extends AppSettings.StringsBase {
    /**
     * Several fields share the same text but remain separate values, so editing one leaves the
     * others unchanged. For example, cancelButton, cancelText and cancelDialogButton are all
     * "Annuleren", and continueButton, proceedButton and continueDialogButton are all "Doorgaan".
     */
    public DutchStrings() {
        this.appPreferencesUsedText = "We hebben je app-voorkeuren gebruikt om betere prestaties te geven";
        this.otherAppPriorityText = "Je hebt twee apps die gespreksinformatie uitvoeren. De andere app heeft prioriteit";
        this.settingsUpdatedText = "De instellingen zijn geüpdatet om betere prestaties te geven";
        this.eulaRequiredText = "Deze instelling vereist de aanvaarding van de EULA";
        this.missingPermissionTitle = "Ontbrekende toestemming";
        this.leaveButton = "Verlaten";
        this.cancelButton = "Annuleren";
        // The two segments wrapped in ### pairs stay in English inside the Dutch sentence. The
        // markers must stay paired (four in total), or the text no longer splits into the same
        // parts.
        this.acceptTermsText = "Accepteer ons ###Privacy Policy### en onze ###End User License Agreement###";
        this.thisCallText = "Deze oproep";
        // Unlike callEndedLabel, this label ends at the colon with no trailing space.
        this.callStartedLabel = "Gesprek begonnen:";
        this.callDurationLabel = "Gespreksduur:";
        this.quickReplyUnavailable = "Sorry, ik ben nu niet beschikbaar";
        this.quickReplyCallBackLater = "Kan ik je later terugbellen?";
        this.quickReplyOnMyWay = "Ik ben onderweg";
        this.writePersonalMessage = "Persoonlijk bericht schrijven";
        this.remindMeAbout = "Herinner me aangaande ...";
        this.messageSent = "Bericht verzonden";
        this.searchNumber = "Nummer zoeken";
        this.recentLabel = "Recent";
        this.createNewReminder = "Nieuwe herinnering maken";
        this.saveButton = "Opslaan";
        this.quoteOfTheDay = "Citaat van de dag";
        this.durationLabel = "Duur";
        this.privateNumber = "Privénummer";
        // The trailing space after the colon is part of the value.
        this.callEndedLabel = "Gesprek beëindigd: ";
        this.incomingCall = "Inkomend gesprek";
        this.yourLocation = "Uw locatie";
        this.adPersonalization = "Personalisatie van advertenties";
        this.callSettingsTitle = "Instellingen - Oproep";
        this.agreeButton = "Ik ga akkoord";
        // The quoted 'xx app name' is literal text, not a token; the string holds no real app
        // name.
        this.appUpdatedAcceptTermsText = "'xx app name' is bijgewerkt. Ga akkoord met ons privacybeleid en onze licentieovereenkomst voor eindgebruikers.";
        this.realtimeCallInfo = "Gespreksgegevens in realtime";
        this.aftercallRequiresFeatureText = "Vervolggesprek is alleen actief als ten minste één andere vervolggesprek-functie is geactiveerd.";
        this.aftercallPermissionsText = "Om vervolggesprek-functies in te schakelen, moeten alle machtigingen worden verleend. Wil je de machtigingsinstellingen wijzigen?";
        this.overlayPermissionText = "Om de gratis vervolggesprek-functie te kunnen gebruiken, is toestemming voor schermoverlay vereist. Druk op 'terug' als je toestemming hebt gegeven.";
        this.freeAftercallTitle = "Gratis vervolggesprek";
        this.autoStartHintText = "Nog één ding! Scrol omlaag naar deze app en schakel 'Automatisch starten' in de instellingen in om de app perfect te laten werken.";
        this.startupAppsHintText = "Nog één ding! Scrol omlaag naar deze app en schakel 'Apps bij opstarten' in de instellingen in om de app perfect te laten werken.";
        this.autoLaunchHintText = "Nog één ding! Scrol omlaag naar deze app en schakel 'Automatisch openen' in de instellingen in om de app perfect te laten werken.";
        // Uses typographic quotes, while the neighbouring hints use straight apostrophes.
        this.protectedAppsHintText = "Nog één ding! Voeg deze app aan “Beschermde apps” toe via de instellingen zodat de app perfect draait.";
        // Keeps the #APP_NAME token verbatim. The same token appears in completeSetupWarningText
        // and enableSettingsWarningText, so all three must be edited alike.
        this.getMostOfAppTitle = "Profiteer optimaal van #APP_NAME";
        this.completeSetupTitle = "Voltooi installatie";
        this.completeSetupWarningText = "#APP_NAME kan geen oproepen identificeren en je niet beschermen tegen spambellers als je de installatie van de app niet voltooit.";
        this.activateButton = "Activeren";
        this.enableSettingsWarningText = "#APP_NAME kan geen oproepen identificeren en je niet beschermen tegen spambellers als je de instellingen niet inschakelt.";
        this.callLogPermissionText = "Door toestemming te geven, krijgt de app toegang tot het Oproeplogboek van je telefoon om nummers te identificeren.";
        this.callLogTitle = "Oproeplogboek";
        this.continueButton = "Doorgaan";
        this.goodMorning = "Goedemorgen";
        this.goodAfternoon = "Goedemiddag";
        this.goodEvening = "Goedenavond";
        this.addCallerToContacts = "Beller aan je contactpersonen toevoegen";
        // XX:XX and YY:YY are two distinct placeholders, for sunrise and sunset in that order.
        this.sunriseSunsetText = "De zon komt vandaag op om XX:XX en gaat onder om YY:YY";
        this.summaryTitle = "Samenvatting";
        this.lastCallLabel = "Laatste oproep";
        this.editContact = "Contactpersoon bewerken";
        this.otherBusinesses = "Andere bedrijven";
        this.deleteDataTitle = "Je gegevens en inhoud verwijderen";
        this.deleteDataConfirmText = "Weet je het zeker? Als je verder gaat, worden alle gegevens en inhoud verwijderd. We kunnen je dan niet meer onze service bieden. Als je de app daarna toch wilt blijven gebruiken, moet je je opnieuw inschrijven.";
        // A separate uppercase field; it does not derive from any lowercase delete text.
        this.deleteButton = "VERWIJDEREN";
        this.licensesTitle = "Licenties";
        // Each of these seven counters contains the token xxx and ends with a colon and a space.
        // Any value appended directly after it is therefore already separated.
        this.callsTodayText = "Aantal gesprekken met xxx vandaag: ";
        this.callsThisWeekText = "Aantal gesprekken met xxx deze week: ";
        this.callsThisMonthText = "Aantal gesprekken met xxx deze maand: ";
        this.minutesTodayText = "Minuten gebeld met xxx vandaag: ";
        this.minutesThisWeekText = "Minuten gebeld met xxx deze week: ";
        this.minutesThisMonthText = "Minuten gebeld met xxx deze maand: ";
        this.minutesTotalText = "Minuten gebeld met xxx in totaal: ";
        this.spammerLabel = "Spammer";
        this.spammerTitle = "Spammer";
        this.searchResult = "Zoekresultaat";
        this.unknownPerson = "Onbekende persoon";
        this.setReminder = "Een herinnering instellen";
        this.adFree = "Zonder reclame";
        this.searchOnGoogle = "Op Google zoeken";
        this.warnFriends = "Je vrienden waarschuwen";
        this.unansweredCall = "Onbeantwoorde oproep";
        this.identifyContact = "Contact identificeren";
        this.enterName = "Naam invoeren";
        this.cancelText = "Annuleren";
        // The ### token comes first, so the caller's value leads the sentence.
        this.callBackText = "### terugbellen";
        this.avoidSpamCalls = "Spamoproepen vermijden";
        // The ### token marks the number inside the sentence. The \n\n inserts a blank line, and
        // the closing ": " leaves a space before anything appended.
        this.warnFriendsMessage = "Hallo, ik wilde je laten weten dat ik spamoproepen krijg van dit nummer: ###\n\nWil je spamwaarschuwingen krijgen? Download dan deze app met nummerherkenning: ";
        this.undoButton = "Ongedaan maken";
        this.numberBlockedText = "Het nummer wordt geblokkeerd";
        this.numberUnblockedText = "Het nummer wordt niet meer geblokkeerd";
        this.chooseTime = "Kies een tijdstip";
        this.fiveMinutes = "5 minuten";
        this.thirtyMinutes = "30 minuten";
        this.oneHour = "1 uur";
        this.customTime = "Aangepaste tijd";
        this.replyCallBackLater = "Ik kan nu niet opnemen, ik bel later terug";
        this.replySendSms = "Ik kan nu niet opnemen, stuur me een sms";
        this.replyOnMyWay = "Onderweg...";
        this.customMessage = "Aangepast bericht";
        this.smsLabel = "Sms";
        this.declineButton = "Afwijzen";
        this.readMoreText = "Lees verder";
        this.blockContactConfirm = "Weet u zeker dat u deze contactpersoon wilt blokkeren?";
        // Uses the single ellipsis character, whereas oneMoment uses three dots.
        this.privateNumberEllipsis = "Privé nummer…";
        this.searching = "Zoeken…";
        this.noAnswerText = "Geen antwoord";
        this.saveText = "Opslaan";
        // ##1 is a numbered token, distinct from the ### tokens used elsewhere.
        this.missedCallAt = "Oproep gemist om: ##1";
        this.contactSaved = "Contactpersoon opgeslagen";
        this.sendButton = "Verzenden";
        this.writeReviewOptional = "Schrijf een recensie (optioneel)";
        this.writeReview = "Schrijf een recensie";
        this.rateBusiness = "Beoordeel dit bedrijf";
        this.missedCallTitle = "Gemiste oproep";
        this.completedCallTitle = "Voltooide oproep";
        this.noAnswerTitle = "Geen antwoord";
        this.knowWhoIsCalling = "Weet wie er belt, zelfs als de beller niet in uw contactpersonenlijst staat.";
        this.versionLabel = "Versie";
        // Contains one %s conversion, so formatting this pattern with String.format needs exactly
        // one argument. A literal % added here would also have to be written as %%.
        this.welcomeTo = "Welkom bij %s";
        this.goToApp = "Ga naar de app";
        this.blockButton = "Blokkeren";
        this.helpIdentifyNumber = "Help anderen dit nummer te identificeren";
        this.thanksForHelp = "Bedankt voor uw hulp!";
        // Uppercase counterpart kept apart from saveButton and saveText, which both hold
        // "Opslaan".
        this.saveButtonUpper = "OPSLAAN";
        this.popupPermission = "Toestemming voor pop-up";
        this.okButton = "Oké";
        this.dontAskAgain = "Niet meer vragen";
        this.callBlocking = "Oproepblokkade";
        this.manageBlockedNumbers = "Geblokkeerde nummers beheren";
        this.callHistory = "Belgeschiedenis";
        this.whatToBlock = "Wat blokkeren?";
        this.howToBlock = "Hoe blokkeren?";
        this.myBlockedNumbers = "Mijn geblokkeerde nummers";
        this.hiddenNumbers = "Geheime nummers";
        this.internationalNumbers = "Internationale nummers";
        this.addManually = "Handmatig toevoegen";
        this.hiddenNumbersDescription = "Bellers die hun nummer als 'onbekend' laten weergeven";
        this.internationalNumbersDescription = "Bellers met een andere landcode dan je eigen nummer";
        this.myList = "Mijn lijst";
        this.myContacts = "Mijn contactpersonen";
        this.blockAreaCode = "Dit netnummer blokkeren:";
        this.blockNumbersStartingWith = "Nummers blokkeren die beginnen met:";
        this.enterAreaCode = "Voer netnummer in";
        this.filterByCountryOrNumber = "Filter op land of nummer";
        this.blockNumber = "Nummer blokkeren";
        this.enterNumber = "Nummer invoeren";
        this.oneMoment = "Een ogenblik...";
        this.areaCode = "Netnummer";
        this.manual = "Handmatig";
        this.contact = "Contactpersoon";
        this.unknownCallerDescription = "Oproepinformatie na een oproep van een nummer dat niet on je contactenlijst staat met meerdere opties om de contactinformatie te verwerken";
        this.personalizedAds = "Gepersonaliseerde advertenties";
        // The embedded \n breaks the text into lines, and the final \n leaves a trailing empty
        // line.
        this.featureDisableWarning = "Deze geweldige functie zal je informatie tonen over een beller die niet in je contactlijst staat. Je zult ook vele opties hebben om de contactinformatie gemakkelijk te verwerken.\nHet negeren van deze geweldige functie zal je beletten om deze handige informatie te zien.\n";
        this.proceedButton = "Doorgaan";
        this.keepItButton = "Houd het";
        // Starts with a space and has a \n after the question. Both are part of the value.
        this.disableConfirmText = " Weet je het zeker?\n Je zult geen oproepinformatie kunnen zien.";
        this.featureDescription = "Deze geweldige functie geeft je informatie over iedereen die belt en helpt je om ongewenste bellers tegen te houden";
        this.settingsTitle = "Instellingen";
        this.alwaysShowCallInfo = "Altijd oproepinformatie tonen";
        this.callInfoSettings = "Instellingen oproepinformatie";
        this.missedCallSetting = "Gemiste oproep";
        this.missedCallSettingDescription = "Oproepinformatie na een gemiste oproep met meerdere opties om contactinformatie te verwerken.";
        this.completedCallSetting = "Voltooide oproep";
        this.completedCallSettingDescription = "Oproepinformatie nadat een oproep is voltooid met meerdere opties om de contactinformatie te verwerken.";
        this.noAnswerSetting = "Geen antwoord";
        this.noAnswerSettingDescription = "Oproepinformatie na een onbeantwoorde oproep met meerdere opties om de contactinformatie te verwerken.";
        this.unknownCallerSetting = "Onbekende beller";
        this.extrasTitle = "Extra's";
        this.showCallInfoForContacts = "Toon oproepinformatie voor contacten";
        this.showRemindersInNotifications = "Toon herinneringen in notificaties";
        this.otherTitle = "Overig";
        this.deleteDataSetting = "Verwijder je gegevens en inhoud";
        this.changeAdPersonalizationTitle = "Gepersonaliseerde advertenties aanpassen?";
        this.changeAdPersonalizationText = "Door verder te gaan kun je je voorkeuren voor gepersonaliseerde advertenties aanpassen.";
        this.cancelDialogButton = "Annuleren";
        this.continueDialogButton = "Doorgaan";
        this.aboutTitle = "Over";
        this.readTermsAndPrivacy = "Lees de gebruiks- en privacyvoorwaarden";
        this.licensesSetting = "Licenties";
        this.reportIssue = "Probleem melden";
        this.emailIssue = "Probleem e-mailen";
        this.emailIssueText = "Door verder te gaan word je naar je e-mailadres geleid, waar een gegevensbestand zal worden bijgevoegd.";
        this.crashDataDescription = "Het bestand bevat crashgegevens die zijn gerelateerd aan het probleem in je app. De verzamelde gegevens worden alleen gebruikt om ons te informeren over de crashes in jouw app zodat onze ontwikkelaars de reden voor de fout kunnen analyseren en deze proberen op te lossen in volgende updates.  Het bestand identificeert op geen enkele manier gebruikers en verzamelt geen persoonlijke informatie en zal alleen worden gebruikt om het gerapporteerde probleem op te lossen.";
        this.crashDataConsent = "Door verder te gaan bevestig je dat je ermee akkoord gaat dat deze dienst onbeperkte rechten heeft om crashrapportgegevens te verzamelen voor de hierboven vermelde doeleinden.";
        this.noName = "Geen naam";
        this.today = "Vandaag";
        this.tomorrow = "Morgen";
        this.messages = "Berichten";
        this.sendMail = "Mail versturen";
        this.calendar = "Kalender";
        this.web = "Web";
        // These last five texts are not Dutch, so switching to this class leaves them as written
        // here.
        this.updatedTermsText = "Dear valued user. The app has recently been updated, and as we want to continue to serve you with a safe and useful product, we encourage you to read the most recent terms and conditions. Do you accept these conditions";
        this.updatedFeaturesText = "Dear valued user. The app has recently been updated, with some added features like news and weather cards on this after-call screen.";
        this.appUpdatedTitle = "App Updated";
        this.acceptButton = "Yes - Accept";
        this.readMoreButton = "Read More";
    }
}
