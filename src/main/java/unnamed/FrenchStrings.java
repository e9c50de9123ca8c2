package unnamed;

public class FrenchStrings extends AppSettings.StringsBase{
    {
        // Assigned inside an instance initializer rather than a constructor, so every value is in
        // place before any FrenchStrings constructor body runs.
        this.quitLabel = "Quitter";
        // cancelLabel, cancelAction, cancelDialogLabel and cancelButtonLabel all hold "Annuler";
        // they are separate fields, so rewording the cancel text for one screen means editing only
        // that assignment.
        this.cancelLabel = "Annuler";
        this.darkThemeTitle = "Thème sombre";
        this.darkModeDescription = "Basculez entre les modes sombre et clair pour l'écran d'information sur l'appel.";
        // searchingHint here and searchingEllipsis further down carry the same text, written with
        // three periods rather than a single ellipsis character.
        this.searchingHint = "Recherche...";
        this.deleteSuccessMessage = "Suppression des données réussie !";
        this.deleteFailedMessage = "La suppression des données a échoué. Réessayez ultérieurement";
        this.preferencesUsedMessage = "Nous avons utilisé vos préférences d'application pour vous apporter de meilleures performances.";
        this.twoAppsCallInfoMessage = "Vous avez deux applications exécutant des informations d'appel. L'autre application est prioritaire";
        this.settingsUpdatedMessage = "Les paramètres ont été mis à jour pour vous apporter de meilleures performances";
        this.licenseRequiredMessage = "Ce paramètre nécessite l'acceptation du CLUF";
        this.permissionMissingTitle = "Permission manquante";
        // The two ### pairs wrap the two policy titles; they are literal characters in the value,
        // so a rewording must keep each title between its own pair of markers.
        this.acceptPolicyMessage = "Veuillez accepter notre ###Politique de confidentialité### et notre ###Contrat de licence utilisateur final###";
        this.thisCallLabel = "Cet appel";
        // Ends with an ordinary space and a colon, like callDurationLabel, so any value shown
        // after it reads as a label followed by its value.
        this.ongoingCallLabel = "Appel en cours :";
        this.callDurationLabel = "Durée de l'appel :";
        this.busyReplyMessage = "Désolé(e), je ne peux pas parler maintenant.";
        this.callLaterQuestion = "Je peux vous appeler plus tard ?";
        this.onTheWayMessage = "Je suis en route";
        this.writePersonalMessage = "Écrire un message personnel";
        this.callBackLabel = "Me rappeler...";
        this.messageSentText = "Message envoyé";
        this.searchNumberHint = "Rechercher un numéro";
        this.recentLabel = "Récent";
        this.createReminderLabel = "Créer un nouveau rappel";
        this.saveLabel = "Enregistrer";
        this.quoteOfDayTitle = "Citation du jour";
        this.durationLabel = "Durée";
        this.privateNumberLabel = "Numéro privé";
        // The trailing space after the colon is part of the value, so anything concatenated after
        // this prefix is already separated from it.
        this.callEndedPrefix = "Fin de l'appel : ";
        this.incomingCallLabel = "Appel entrant";
        this.yourLocationLabel = "Votre emplacement";
        this.adPersonalizationLabel = "Personnalisation publicitaire";
        this.callSettingsTitle = "Paramètres - Appel";
        this.acceptLabel = "J'accepte";
        this.appUpdatedMessage = "«\u00a0xx app name\u00a0» a été mis à jour. Veuillez accepter notre Politique de confidentialité et le CLUF actualisés.";
        this.realtimeCallInfoTitle = "Informations d'appel en temps réel";
        this.aftercallDependencyMessage = "Postappel ne peut être actif que si au moins une autre fonctionnalité postappel est active.";
        this.aftercallPermissionMessage = "Pour activer les fonctionnalités aftercall, vous devez accorder toutes les autorisations nécessaires. Souhaitez-vous modifier les paramètres d'autorisations\u00a0?";
        this.freeAftercallOverlayMessage = "Pour utiliser la fonctionnalité gratuite aftercall, nous avons besoin de l'autorisation de superposition. Après avoir activé l'autorisation, appuyez sur retour";
        this.freeAftercallTitle = "Postappel gratuit";
        // This and the next three messages differ mainly in the name of the system setting the
        // user is told to find; the fourth asks to add the app to a list rather than to scroll
        // down and enable it.
        this.autoStartHintMessage = "Une dernière chose ! Défilez jusqu'en bas vers cette application et activez « Démarrage automatique » dans les paramètres, afin qu'elle fonctionne parfaitement.";
        this.startupAppsHintMessage = "Une dernière chose ! Défilez jusqu'en bas vers cette application et activez « Applications de démarrage » dans les paramètres, afin qu'elle fonctionne parfaitement.";
        this.autoLaunchHintMessage = "Une dernière chose ! Défilez jusqu'en bas vers cette application et activez « Lancement automatique » dans les paramètres, afin qu'elle fonctionne parfaitement.";
        this.protectedAppsHintMessage = "Une dernière chose\u00a0! Ajoutez cette application aux «\u00a0Applications protégées\u00a0» dans les paramètres, afin qu'elle fonctionne parfaitement.";
        // #APP_NAME is a literal token in the value, as in finishSetupMessage and
        // enableSettingsMessage below; nothing in this class replaces it, so it must stay spelled
        // exactly this way.
        this.getMostOutOfTitle = "Tirez le maximum de #APP_NAME";
        this.finishSetupTitle = "Finaliser la configuration";
        this.finishSetupMessage = "#APP_NAME ne peut pas identifier et contribuer à vous protéger des démarcheurs si vous ne finalisez pas la configuration de l'application.";
        this.enableLabel = "Activer";
        this.enableSettingsMessage = "#APP_NAME ne peut pas identifier et contribuer à vous protéger des démarcheurs si vous n'activez pas les paramètres.";
        this.callLogPermissionMessage = "En donnant cette autorisation, l'application aura accès au Journal des appels de votre téléphone afin d'identifier les numéros.";
        this.callLogLabel = "Journal des appels";
        this.continueLabel = "Poursuivre";
        // helloGreeting and helloLabel both hold "Bonjour", while goodEveningGreeting holds the
        // evening form; each is its own field and can change independently.
        this.helloGreeting = "Bonjour";
        this.helloLabel = "Bonjour";
        this.goodEveningGreeting = "Bonsoir";
        this.addContactHint = "Ajoutez le correspondant à vos contacts";
        // XX:XX marks the sunrise time and YY:YY the sunset time in the sentence; both are plain
        // text in this value and are not filled in here.
        this.sunTimesMessage = "Aujourd'hui, le soleil se lèvera à XX:XX et se couchera à YY:YY";
        this.summaryLabel = "Sommaire";
        this.lastCallLabel = "Dernier appel";
        this.editContactLabel = "Modifier le contact";
        this.alternativeBusinessLabel = "Commerce alternatif";
        this.deleteDataTitle = "Supprimer vos données et votre contenu";
        this.deleteDataWarning = "Vraiment\u00a0? Si vous poursuivez, toutes les données et le contenu seront effacés. Nous ne pourrons plus vous fournir nos services. Pour continuer à utiliser l'application, vous devrez vous engager.";
        // Written in capitals in the value itself, as are saveUpper and the word SPAM in
        // spamCallUpper, so no case conversion is needed to show them that way.
        this.deleteButtonLabel = "SUPPRIMER";
        this.licensesLabel = "Licenses";
        this.callsTodayLabel = "Nombre d'appels avec xxx aujourd'hui: ";
        this.callsWeekLabel = "Nombre d'appels avec xxx cette semaine: ";
        this.callsMonthLabel = "Nombre d'appels avec xxx ce mois-ci: ";
        this.minutesTodayLabel = "Minutes d'appel avec xxx aujourd'hui: ";
        this.minutesWeekLabel = "Minutes d'appel avec xxx cette semaine: ";
        this.minutesMonthLabel = "Minutes d'appel avec xxx ce mois-ci: ";
        this.minutesTotalLabel = "Minutes d'appel avec xxx au total: ";
        this.spamCallLabel = "Appel de spam";
        this.spamCallUpper = "Appel de SPAM";
        this.resultLabel = "Résultat";
        this.unknownContactLabel = "Contact inconnu";
        this.setReminderLabel = "Définir un rappel";
        this.removeAdsLabel = "Retirer les pubs";
        this.searchGoogleLabel = "Chercher sur Google";
        this.tellFriendsLabel = "Prévenir vos amis";
        this.missedCallLabel = "Appel sans réponse";
        this.identifyContactLabel = "Identifier le contact";
        this.enterNameHint = "Saisir le nom";
        this.cancelAction = "Annuler";
        // ### follows the verb as a literal marker, the same token used in acceptPolicyMessage and
        // spamShareMessage.
        this.callBackTemplate = "Rappeler ###";
        this.avoidSpamCallsTitle = "Éviter les appels de spam";
        // Contains ### where the reported number goes and a blank line made of two \n escapes, and
        // closes with a colon and space, so any text concatenated after the value follows the
        // colon.
        this.spamShareMessage = "Salut, je voulais te dire que je reçois des appels de spam de ce numéro\u00a0: ### \n\nSi vous voulez recevoir un avertissement lorsque vous avez des appels non souhaités, téléchargez cette application avec l'identification de l'appelant: ";
        this.cancelDialogLabel = "Annuler";
        this.numberBlockedMessage = "Le numéro est bloqué";
        this.numberUnblockedMessage = "Le numéro est débloqué";
        this.timeChoiceLabel = "Choix de l'heure";
        this.fiveMinutesLabel = "5 minutes";
        this.thirtyMinutesLabel = "30 minutes";
        this.oneHourLabel = "1 heure";
        this.customDurationLabel = "Durée perso.";
        this.replyLaterMessage = "Je peux pas parler là, je te rappelle plus tard";
        this.replySmsMessage = "Je peux pas parler là, envoie un SMS";
        this.onTheWayReply = "Sur le chemin...";
        this.customMessageLabel = "Message perso.";
        this.smsLabel = "SMS";
        this.rejectLabel = "Rejeter";
        this.readMoreLabel = "Lire plus";
        this.confirmBlockQuestion = "Voulez-vous vraiment bloquer ce contact\u00a0?";
        this.privateNumberEllipsis = "Numéro privé...";
        this.searchingEllipsis = "Recherche...";
        this.noAnswerLabel = "Pas de réponse";
        this.saveButtonLabel = "Enregistrer";
        this.missedCallAtTemplate = "Appel manqué à\u00a0: ##1";
        this.contactSavedMessage = "Contact enregistré";
        this.sendLabel = "Envoyer";
        this.writeReviewOptionalHint = "Écrire un avis (optionnel)";
        this.writeReviewLabel = "Écrire un avis";
        this.rateCompanyLabel = "Noter cette société";
        this.missedCallTitle = "Appel manqué";
        this.callEndedTitle = "Appel terminé";
        this.noAnswerTitle = "Pas de réponse";
        this.identifyCallersDescription = "Identifie les appelants, même ceux n'étant pas dans votre liste de contacts.";
        this.versionLabel = "Version";
        // %s is a java.util.Formatter conversion, so if the value goes through String.format, one
        // argument fills it; any literal % added to the text would then need to be written as %%.
        this.welcomeTemplate = "Bienvenue sur %s";
        this.launchAppLabel = "Lancer l'app";
        this.blockLabel = "Bloquer";
        this.helpIdentifyNumberMessage = "Aidez d'autres personnes à identifier ce numéro";
        this.thanksHelpMessage = "Merci de votre aide\u00a0!";
        this.saveUpper = "ENREGISTRER";
        this.okLabel = "D'accord";
        this.recoveryPermissionTitle = "Autorisation du recouvrement";
        this.neverAskAgainLabel = "Ne plus jamais demander";
        this.callBlockingTitle = "Blocage d'appel";
        this.manageBlockedLabel = "Gérer les numéros bloqués";
        this.callLogTitle = "Journal d'appel";
        this.whatToBlockLabel = "Que bloquer";
        this.howToBlockLabel = "Comment bloquer";
        this.myBlockedNumbersLabel = "Mes numéros bloqués";
        this.hiddenNumbersLabel = "Numéros masqués";
        this.internationalNumbersLabel = "Numéros internationaux";
        this.addManuallyLabel = "Ajouter manuellement";
        this.unknownCallerDescription = "Les appelants qui affichent leurs numéros en tant qu'inconnu";
        this.differentAreaCodeDescription = "Les appelants avec un indicatif différent de votre propre numéro";
        this.myListLabel = "Ma liste";
        this.myContactsLabel = "Mes contacts";
        this.blockAreaCodeLabel = "Bloquer l'indicatif";
        this.blockPrefixDescription = "Bloquer les numéros qui commencent par\u00a0:";
        this.enterAreaCodeHint = "Saisir l'indicatif";
        this.filterCountryHint = "Filtrer par pays ou numéro";
        this.blockNumberLabel = "Bloquer le numéro";
        this.enterNumberHint = "Saisir le numéro";
        this.pleaseWaitMessage = "Veuillez patienter...";
        this.areaCodeLabel = "Indicatif";
        this.manualLabel = "Manuel";
        this.contactLabel = "Contact";
        this.callInfoDescription = "Informations sur l'appel après un appel d'un numéro ne figurant pas dans vos contacts avec plusieurs options pour gérer les informations du contact";
        this.adPersonalizationTitle = "Personnalisation de la publicité";
        // Two \n escapes split this text into two paragraphs; confirmDisableMessage below uses a
        // single \n after its question.
        this.callInfoFeatureMessage = "Cette excellente fonctionnalité vous montrera des informations sur un appelant ne figurant pas dans vos contacts. Vous aurez également de nombreuses options pour facilement gérer les informations du contact. \n\nSi vous refusez cette excellente fonctionnalité, vous ne pourrez plus voir ces informations utiles.";
        this.continueButtonLabel = "Continuer";
        this.keepLabel = "La garder";
        this.confirmDisableMessage = "Êtes-vous sûr ? \nVous ne pourrez pas voir les informations sur les appels.";
        this.callInfoBenefitMessage = "Cette excellente fonctionnalité vous donne des informations sur toutes les personnes qui appellent et vous aide à éviter les spams";
        this.settingsLabel = "Paramètres";
        this.alwaysShowCallInfoLabel = "Toujours afficher les informations sur les appels";
        this.callInfoSettingsTitle = "Paramètres des informations sur les appels";
        this.missedCallOption = "Appel manqué";
        this.missedCallDescription = "Informations sur l'appel après un appel manqué avec plusieurs options pour gérer les informations du contact.";
        this.callEndedOption = "Appel terminé";
        this.callEndedDescription = "Informations sur l'appel après qu'un appel est terminé avec plusieurs options pour gérer les informations du contact.";
        this.noAnswerOption = "Pas de réponse";
        this.ignoredCallDescription = "Informations sur l'appel après un appel ignoré avec plusieurs options pour gérer les informations du contact.";
        this.unknownCallerLabel = "Appelant inconnu";
        this.extrasLabel = "Suppléments";
        this.showCallInfoAllLabel = "Afficher les infos sur les appels pour tous les contacts";
        this.showRemindersLabel = "Afficher des rappels dans les notifications";
        this.otherLabel = "Autre";
        this.deleteDataAndContent = "Supprimer vos données et votre contenu";
        this.personalizeAdsQuestion = "Personnaliser la publicité ?";
        this.personalizeAdsMessage = "En continuant, vous pourrez choisir vos préférences pour votre publicité personnalisée.";
        this.cancelButtonLabel = "Annuler";
        this.continueDialogLabel = "Continuer";
        this.moreInfoLabel = "Plus d'informations";
        this.termsPrivacyHint = "Consultez les conditions d'utilisation et de confidentialité";
        this.licensesTitle = "Licences";
        this.reportProblemLabel = "Signaler un problème";
        this.reportByEmailLabel = "Signaler un problème par e-mail";
        this.reportEmailMessage = "Si vous continuez, vous serez redirigé vers votre courrier contenant un fichier de données en pièce jointe.";
        // A single long literal with no placeholders or line breaks, so whatever shows it has to
        // handle wrapping by itself.
        this.reportFileDescription = "Le fichier contient des données de bugs liées au problème dans votre application. Les données recueillies sont utilisées uniquement pour nous informer des bugs dans votre application afin que nos développeurs puissent analyser les causes de l'erreur et corriger les problèmes lors de futures mises à jour. Le fichier n'identifie en aucune façon les utilisateurs et ne recueille pas d'informations personnelles, et sera uniquement utilisé pour résoudre le problème signalé.";
        this.reportConsentMessage = "En continuant, vous confirmez que vous acceptez que ce service dispose de droits illimités pour recueillir des données de signalement de bugs aux fins susmentionnées.";
        this.appearanceLabel = "Apparence";
        this.micDisabledLabel = "Microphone désactivé";
        this.micEnabledLabel = "Microphone activé";
        this.ringerDisabledLabel = "Sonnerie désactivée";
        this.ringerEnabledLabel = "Sonnerie activée";
        this.noTitleLabel = "Aucun titre";
        this.todayLabel = "Aujourd'hui";
        this.tomorrowLabel = "Demain";
        this.messagesLabel = "Messages";
        this.sendEmailLabel = "Envoyer le courriel";
        this.calendarLabel = "Calendrier";
        this.webLabel = "Web";
        this.viewCallInfoLabel = "Voir les informations d'appel";
        this.enableCallInfoHint = "Activez les informations d'appel pour vos prochains appels";
        this.newFeatureTitle = "Nouvelle fonctionnalité";
        this.darkModeAvailableMessage = "Le mode sombre est désormais disponible.";
        this.tryItLabel = "Essayez-le\u00a0!";
        // termsUpdateMessage and newFeaturesMessage open with the same greeting sentence, but they
        // are separate literals, so the shared part has to be edited in both.
        this.termsUpdateMessage = "Cher utilisateur. L'application a récemment été mise à jour, et comme nous voulons continuer à vous offrir un produit sûr et utile, nous vous encourageons à lire les termes et conditions les plus récents. Acceptez-vous ces conditions ?";
        this.newFeaturesMessage = "Cher utilisateur. L'application a récemment été mise à jour, avec des fonctionnalités supplémentaires telles que les actualités et les cartes météo sur cet écran de renseignements sur les appels.";
        this.appUpdatedTitle = "Application mise à jour";
        this.yesAcceptLabel = "Oui - Accepter";
        // Last assignment of the set; a field added to StringsBase without a matching line here
        // keeps, for French, whatever StringsBase leaves in it.
        this.learnMoreLabel = "En savoir plus";
    }
}
