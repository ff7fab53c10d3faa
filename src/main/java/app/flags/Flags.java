/*
 * Defines fixed bit-field layouts over one int flag word, each field placed by offset and width.
 * Each later field starts where an earlier one ends, through createAfter or an explicit offset
 * sum. Several chains therefore grow from the same base bits, and fields in different chains
 * overlap. reportNullArgument builds and throws the not-null argument error for the flag getters.
 */
package app.flags;

import app.message.FirstEnum;
import app.message.FourthEnum;
import app.message.SecondEnum;
import app.message.ThirdEnum;

public abstract class Flags {
  /**
   * Static fields are initialized top to bottom and each reads fields above it. Moving a field
   * above the one it builds on makes that read see null and throw NullPointerException during
   * class initialization.
   */
  public final static BooleanFlagField defaultFlags = FlagField.createBaseFlags();
  public final static BooleanFlagField afterDefaultFlags = FlagField.createAfter(defaultFlags);
  /**
   * emptyFlags, defaultFlags and trailingFlags all cover bit 0 alone.
   */
  public final static BooleanFlagField emptyFlags = FlagField.createBaseFlags();
  /**
   * The enum fields are packed back to back from bit 1. For example, if FirstEnum had four entries
   * its width would be 2, which puts secondEnumFlags at bit 3.
   */
  public final static EnumFlagField firstEnumFlags = new EnumFlagField(emptyFlags.offset + emptyFlags.bitWidth, FirstEnum.values());
  public final static EnumFlagField secondEnumFlags = new EnumFlagField(firstEnumFlags.offset + firstEnumFlags.bitWidth, SecondEnum.values());
  public final static EnumFlagField thirdEnumFlags = new EnumFlagField(secondEnumFlags.offset + secondEnumFlags.bitWidth, ThirdEnum.values());
  /**
   * This chain starts right after thirdEnumFlags and adds one bit per field through
   * flagsAfterClass.
   */
  public final static BooleanFlagField flagsAfterFirstEnum = FlagField.createAfter(thirdEnumFlags);
  public final static BooleanFlagField flagsAfterGoto = FlagField.createAfter(flagsAfterFirstEnum);
  public final static BooleanFlagField flagsAfterThis = FlagField.createAfter(flagsAfterGoto);
  public final static BooleanFlagField flagsAfterBreak = FlagField.createAfter(flagsAfterThis);
  public final static BooleanFlagField flagsAfterCatch = FlagField.createAfter(flagsAfterBreak);
  public final static BooleanFlagField flagsAfterClass = FlagField.createAfter(flagsAfterCatch);
  /**
   * flagsAfterFirst starts where firstEnumFlags ends, the same bit at which secondEnumFlags
   * starts.
   */
  public final static BooleanFlagField flagsAfterFirst = FlagField.createAfter(firstEnumFlags);
  public final static BooleanFlagField flagsAfterFinal = FlagField.createAfter(flagsAfterFirst);
  /**
   * fourthEnumFlags starts at the same offset as thirdEnumFlags, so the two read the same bits;
   * the chain below it follows fourthEnumFlags's own width.
   */
  public final static EnumFlagField fourthEnumFlags = new EnumFlagField(secondEnumFlags.offset + secondEnumFlags.bitWidth, FourthEnum.values());
  public final static BooleanFlagField flagsAfterThrow = FlagField.createAfter(fourthEnumFlags);
  public final static BooleanFlagField flagsAfterWhile = FlagField.createAfter(flagsAfterThrow);
  public final static BooleanFlagField flagsAfterImport = FlagField.createAfter(flagsAfterWhile);
  public final static BooleanFlagField flagsAfterNative = FlagField.createAfter(flagsAfterImport);
  public final static BooleanFlagField flagsAfterPublic = FlagField.createAfter(flagsAfterNative);
  public final static BooleanFlagField flagsAfterReturn = FlagField.createAfter(flagsAfterPublic);
  public final static BooleanFlagField flagsAfterStatic = FlagField.createAfter(flagsAfterReturn);
  public final static BooleanFlagField flagsAfterSwitch = FlagField.createAfter(flagsAfterStatic);
  /**
   * Also placed directly after fourthEnumFlags, so it shares its bit with flagsAfterThrow and
   * starts a second chain from there.
   */
  public final static BooleanFlagField flagsAfterThrowDefault = FlagField.createAfter(fourthEnumFlags);
  public final static BooleanFlagField flagsAfterDefault = FlagField.createAfter(flagsAfterThrowDefault);
  public final static BooleanFlagField flagsAfterExtends = FlagField.createAfter(flagsAfterDefault);
  public final static BooleanFlagField flagsAfterFinally = FlagField.createAfter(flagsAfterExtends);
  public final static BooleanFlagField flagsAfterPackage = FlagField.createAfter(flagsAfterFinally);
  public final static BooleanFlagField flagsAfterPrivate = FlagField.createAfter(flagsAfterPackage);
  public final static BooleanFlagField flagsAfterAbstract = FlagField.createAfter(flagsAfterPrivate);
  public final static BooleanFlagField flagsAfterContinue = FlagField.createAfter(flagsAfterAbstract);
  public final static BooleanFlagField flagsAfterStrictfp = FlagField.createAfter(flagsAfterContinue);
  /**
   * Bit 1, the same bit at which firstEnumFlags starts; flagsAfterInterface and
   * flagsAfterProtected follow at bits 2 and 3.
   */
  public final static BooleanFlagField flagsFromEmpty = FlagField.createAfter(emptyFlags);
  public final static BooleanFlagField flagsAfterInterface = FlagField.createAfter(flagsFromEmpty);
  public final static BooleanFlagField flagsAfterProtected = FlagField.createAfter(flagsAfterInterface);
  /**
   * Starts where secondEnumFlags ends, the same bit as thirdEnumFlags and fourthEnumFlags.
   */
  public final static BooleanFlagField flagsFromSecondEnum = FlagField.createAfter(secondEnumFlags);
  public final static BooleanFlagField flagsAfterImplements = FlagField.createAfter(flagsFromSecondEnum);
  public final static BooleanFlagField flagsAfterInstanceof = FlagField.createAfter(flagsAfterImplements);
  public final static BooleanFlagField trailingFlags = FlagField.createBaseFlags();

  /**
   * Always throws IllegalArgumentException; argumentIndex picks both the getter and the parameter
   * named in the message.
   */
  public static void reportNullArgument(int argumentIndex) {
    String name;
    Object[] objArr = new Object[3];
    // Index 3 names the constructor getter, 4 to 6 the function getter, 7 to 9 the property getter
    // and 10 and 11 the accessor getter. Every other index, including 0 to 2, falls to the class
    // getter.
    switch (argumentIndex) {
      case 3:
        name = "getConstructorFlags";
        break;

      case 4:
      case 5:
      case 6:
        name = "getFunctionFlags";
        break;
      case 7:
      case 8:
      case 9:
        name = "getPropertyFlags";
        break;
      case 10:
      case 11:
        name = "getAccessorFlags";
        break;

      default:
        name = "getClassFlags";
        break;
    }

    // Indexes 1, 5, 8 and 11 name modality, 2 names kind, 6 and 9 name memberKind, and all others
    // name visibility. For example, index 6 yields memberKind of getFunctionFlags.
    switch (argumentIndex) {
      case 1:
        objArr[0] = "modality";
        break;

      case 2:
        objArr[0] = "kind";
        break;
      case 5:
        objArr[0] = "modality";
        break;

      case 6:
        objArr[0] = "memberKind";
        break;

      case 8:
        objArr[0] = "modality";
        break;

      case 9:
        objArr[0] = "memberKind";
        break;
      case 11:
        objArr[0] = "modality";
        break;

      default:
        objArr[0] = "visibility";
        break;
    }

    objArr[1] = "kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags";
    objArr[2] = name;
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objArr);

    throw new IllegalArgumentException(message);
  }
}
