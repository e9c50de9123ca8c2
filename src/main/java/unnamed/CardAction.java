package unnamed;

/**
 * An action button shown in the card. It may include name, type and payload.
 */
public class CardAction {

    /**
     * Declare the type, name and payload of an action button.
     */
    public String type;
    public String name;
    public String payload;

    /**
     * Create the action.
     *
     * @param name    the name of the action.
     * @param payload the payload of the action.
     */
    public CardAction(String name, String payload) {
        // This constructor always sets type to "action", while the empty constructor leaves it "".
        this.type = "action";
        this.name = name;
        this.payload = payload;
    }

    /**
     * Return the name of the action.
     */
    public final String getName() {
        return name;
    }

    /**
     * Return the custom action code.
     */
    public final int getActionCode() {
        Logger2.info("CardListAction", "name = " + this.name + ",      type = " + type);
        // Maps the action name to a numeric code, matching case-sensitively. Unknown names give 0,
        // and a null name throws NullPointerException from the String switch. The codes do not
        // follow name order, for example "nativead" is 500 and "carousel" is 410.
        switch (this.name) {
            case "callinfo":
                return 300;

            case "maps":
                return 320;

            case "corona":
                return 321;

            case "email":
                return 340;

            case "abentry":
                return 350;

            case "ads":
                return 360;

            case "warn":
                return 370;

            case "bannerfree":
                return 380;

            case "helpus":
                return 390;

            case "nativeaction":
                return 400;

            case "nativead":
                return 500;

            case "carousel":
                return 410;

            case "contactinfo":
                return 420;

            case "greetings":
                return 430;

            case "reminder":
                return 440;

            case "rate":
                return 450;

            case "searchgoogle":
                return 460;

            case "calllog":
                return 480;

            case "facts":
                return 510;

            case "quotes":
                return 520;

            case "feature":
                return 720;

            case "alternative_card":
                return 740;

            case "car_callback":
                return 600;

            case "car_fastreply":
                return 610;

            case "car_addcontact":
                return 620;

            case "car_sendsms":
                return 630;

            case "car_settings":
                return 640;

            case "car_block":
                return 650;

            case "car_native":
                return 660;

            case "favourite":
                return 670;

            case "no_answer":
                return 680;

            case "search":
                return 690;

            default:
                return 0;

        }
    }

    /**
     * Instantiate an empty action.
     */
    public CardAction() {
        // With an empty name, getActionCode returns 0.
        this.type = "";
        this.name = "";
        this.payload = "";
    }
}
