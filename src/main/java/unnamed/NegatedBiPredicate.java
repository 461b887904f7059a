/*
 * Bi-predicate that inverts the wrapped predicate's answer for each pair and lets any Throwable
 * from the wrapped test pass out; and, or and negate delegate to FailableBiPredicateUtils with
 * this object as the left operand.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class NegatedBiPredicate implements FailableBiPredicate {
   @Override
   public final boolean test(final Object t, final Object u) throws Throwable {
      return !this.predicate.test(t, u);
   }
   public final FailableBiPredicate predicate;

   public NegatedBiPredicate(final FailableBiPredicate predicate) {
      this.predicate = predicate;
   }

   @Override
   public FailableBiPredicate and(FailableBiPredicate other) {
      return FailableBiPredicateUtils.and(this, other);
   }

   @Override
   public FailableBiPredicate negate() {
      return FailableBiPredicateUtils.negate(this);
   }

   @Override
   public FailableBiPredicate or(FailableBiPredicate other) {
      return FailableBiPredicateUtils.or(this, other);
   }

}
