/*
 * An edit command that ends composition by setting both composition bounds of the buffer to -1.
 * All instances compare equal and share one class-based hash code.
 */
package unnamed;

public final class FinishComposingTextEdit implements EditCommand {
   @Override
   public final void apply(EditingBuffer buffer) {
      buffer.compositionStart = -1;
      buffer.compositionEnd = -1;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof FinishComposingTextEdit;
   }

   @Override
   public final int hashCode() {
      return KClassFactory.classOf(FinishComposingTextEdit.class).hashCode();
   }

   @Override
   public final String toString() {
      return "FinishComposingTextCommand()";
   }
}
