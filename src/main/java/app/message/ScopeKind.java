/*
 * Three scope kinds, each carrying the number Scope2 uses to write and parse it.
 */
package app.message;

import app.codec.EnumLite;

public enum ScopeKind implements EnumLite {
   CLASS(0),
   PACKAGE(1),
   LOCAL(2);

   public final int number;

   @Override
   public final int getNumber() {
      return this.number;
   }

   ScopeKind(int number) {
      this.number = number;
   }
}
