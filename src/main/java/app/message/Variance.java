/*
 * Variance values for TypeArgument field 4; getNumber returns each constant's wire number.
 */
package app.message;

public enum Variance implements app.codec.EnumLite
{
    IN(0), 
    OUT(1), 
    INV(2);
    
    public final int value;
    
    private Variance(final int value) {
        this.value = value;
    }
    
    @Override
    public final int getNumber() {
        return this.value;
    }
}
