/*
 * Int predicate that accepts every value, shared through INSTANCE; and, or and negate pass this
 * object to FailableIntPredicateCombinators, which builds the combined predicate.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class AlwaysTrueIntPredicate implements FailableIntPredicate {
   public static final AlwaysTrueIntPredicate INSTANCE = new AlwaysTrueIntPredicate();

   @Override
   public FailableIntPredicate and(FailableIntPredicate other) {
      return FailableIntPredicateCombinators.and(this, other);
   }

   @Override
   public FailableIntPredicate negate() {
      return FailableIntPredicateCombinators.negate(this);
   }

   @Override
   public FailableIntPredicate or(FailableIntPredicate other) {
      return FailableIntPredicateCombinators.or(this, other);
   }

   @Override
   public final boolean test(final int i) {
      return true;
   }

}
