package app.message;

/**
 * The message parser under the name some message classes declare it with (VersionRequirement,
 * VersionRequirementTable, ModifierSetData); the same Parser, selected by kind.
 */
public class MessageParser extends Parser {

    public MessageParser(int kind) {
        super(kind);
    }
}
