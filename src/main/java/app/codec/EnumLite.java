package app.codec;

/**
 * An enum stored in messages by its wire number.
 */
public interface EnumLite {

    int getNumber();
}
