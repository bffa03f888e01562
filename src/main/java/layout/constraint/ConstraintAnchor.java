/*
 * Models one connection point of a layout element. It can be linked to a target anchor with a
 * margin and an optional gone margin, and the target keeps a set of the anchors linked to it.
 * connectTo checks the pair with canConnectTo unless forced, then records the link on both sides.
 * reset undoes the link and drops the target's set once it is empty. resolveDependents and
 * hasDependentOnOpposite walk that dependents set, and ensureSolverVariable creates or resets the
 * anchor's solver variable.
 */
package layout.constraint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import x.n;

import app.text.StringUtils;

public final class ConstraintAnchor {
    public final d_2 owner;
    public final int type;
    /**
     * margin counts only after setMargin marks it as set; until then getMargin returns 0.
     */
    public int margin;
    public boolean marginSet;
    public u.f solverVariable;
    public ConstraintAnchor target;
    /**
     * Margin passed to connectTo and returned by getResolvedMargin in the usual case.
     */
    public int margin2;
    /**
     * Integer.MIN_VALUE means no gone margin was given.
     */
    public int goneMargin;
    /**
     * Anchors whose target is this one. The field is null, never an empty set, when there are none
     * after a reset.
     */
    public HashSet dependents;

    public ConstraintAnchor(d_2 owner, int type) {
        this.dependents = null;
        this.margin2 = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.owner = owner;
        this.type = type;
    }

    public final void connect(ConstraintAnchor t, int margin) {
        // A plain connect is not forced and passes Integer.MIN_VALUE, so no gone margin applies.
        this.connectTo(t, margin, Integer.MIN_VALUE, false);
    }

    public final boolean connectTo(ConstraintAnchor target, int margin, int goneMargin, boolean forceConnect) {
        // A null target disconnects this anchor instead of failing, and still reports success.
        if (target == null) {
            this.reset();
            return true;
        }
        if (!forceConnect && !this.canConnectTo(target)) {
            return false;
        }
        this.target = target;
        if (this.target.dependents == null) {
            this.target.dependents = new HashSet();
        }
        HashSet targetDependents = this.target.dependents;
        if (targetDependents != null) {
            targetDependents.add(this);
        }
        // Both margins are overwritten on every successful connect.
        this.margin2 = margin;
        this.goneMargin = goneMargin;
        return true;
    }

    public final void resolveDependents(int orientation, ArrayList solvedData, n solverSystem) {
        if (this.dependents != null) {
            Iterator cAnchors = this.dependents.iterator();

            while (cAnchors.hasNext()) {
                ConstraintAnchor cAnchor = (ConstraintAnchor) cAnchors.next();
                // Only the dependents' owners are passed on, so an owner with two dependent
                // anchors here is passed twice.
                x.h_2.b(cAnchor.owner, orientation, solvedData, solverSystem);
            }
        }

    }

    public final int getMargin() {
        return !this.marginSet ? 0 : this.margin;
    }

    public final int getResolvedMargin() {
        // Returns 0 when the owner's g0 is 8. Returns the gone margin when one was set and the
        // target's owner has g0 equal to 8, and otherwise returns margin2. For example, margin2 10
        // with goneMargin 4 and a target owner whose g0 is 8 gives 4.
        return this.owner.g0 == 8 ? 0 : (this.goneMargin != Integer.MIN_VALUE && this.target != null && this.target.owner.g0 == 8 ? this.goneMargin : this.margin2);
    }

    public final ConstraintAnchor getAnchorOfType() {
        switch (u.e_2.c(this.type)) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
                return this.owner.K;
            case 2:
                return this.owner.L;
            case 3:
                return this.owner.I;
            case 4:
                return this.owner.J;
            default:
                throw new AssertionError(StringUtils.anchorTypeName(this.type));
        }
    }

    public final boolean hasDependentOnOpposite() {
        if (this.dependents == null) {
            return false;
        } else {
            Iterator cAnchors = this.dependents.iterator();

            ConstraintAnchor cAnchor;
            // Returns true at the first dependent whose getAnchorOfType() anchor is connected, and
            // false once the set is exhausted.
            do {
                if (!cAnchors.hasNext()) {
                    return false;
                }

                cAnchor = (ConstraintAnchor) cAnchors.next();
            } while (!cAnchor.getAnchorOfType().isConnected());

            return true;
        }
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    public final boolean canConnectTo(ConstraintAnchor anchor) {
        if (anchor == null) {
            return false;
        } else {
            d_2 anchorOwner = anchor.owner;
            int otherType = anchor.type;
            int ownType = this.type;
            // Equal raw types may connect, except that type 6 also needs the E flag set on both
            // owners.
            if (otherType == ownType) {
                return ownType != 6 || anchor.owner.E && this.owner.E;
            } else {
                boolean matches;
                // Unequal pairs dispatch on u.e_2.c(ownType) but test the other anchor's raw type.
                // For example, a result of 1 accepts raw types 2 and 4.
                switch (u.e_2.c(ownType)) {
                    case 0:
                    case 7:
                    case 8:
                        return false;
                    case 1:
                    case 3:
                        if (otherType != 2 && otherType != 4) {
                            matches = false;
                        } else {
                            matches = true;
                        }

                        // When the other anchor's owner is an h_2, raw type 8 is also accepted for
                        // results 1 and 3, and raw type 9 for results 2 and 4.
                        if (anchorOwner instanceof h_2) {
                            if (!matches) {
                                otherType = anchor.type;
                                if (otherType != 8) {
                                    return false;
                                }
                            }

                            matches = true;
                        }
                        break;
                    case 2:
                    case 4:
                        if (otherType != 3 && otherType != 5) {
                            matches = false;
                        } else {
                            matches = true;
                        }

                        if (anchorOwner instanceof h_2) {
                            if (!matches) {
                                otherType = anchor.type;
                                if (otherType != 9) {
                                    return false;
                                }
                            }

                            matches = true;
                        }
                        break;
                    case 5:
                        // Result 5 accepts any raw type except 2 and 4. Result 6 refuses raw types
                        // 6, 8 and 9 and accepts the rest.
                        if (anchor.type != 2) {
                            otherType = anchor.type;
                            if (otherType != 4) {
                                return true;
                            }
                        }

                        return false;
                    case 6:
                        otherType = anchor.type;
                        if (otherType != 6) {
                            otherType = anchor.type;
                            if (otherType != 8) {
                                otherType = anchor.type;
                                if (otherType != 9) {
                                    return true;
                                }
                            }
                        }

                        return false;
                    default:
                        throw new AssertionError(StringUtils.anchorTypeName(this.type));
                }

                return matches;
            }
        }
    }

    public final void reset() {
        // Detaches from the target's dependents, dropping that set when it empties, then clears
        // this anchor's own dependents set and all margin state.
        if (this.target != null && this.target.dependents != null) {
            this.target.dependents.remove(this);
            if (this.target.dependents.size() == 0) {
                this.target.dependents = null;
            }
        }

        this.dependents = null;
        this.target = null;
        this.margin2 = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.marginSet = false;
        this.margin = 0;
    }

    public final void ensureSolverVariable() {
        // The variable is created on first use; later calls call c() on the existing one instead
        // of creating another.
        if (this.solverVariable == null) {
            this.solverVariable = new u.f(1);
        } else {
            this.solverVariable.c();
        }

    }

    public final void setMargin(int value) {
        this.margin = value;
        this.marginSet = true;
    }

    @Override
    public final String toString() {
        return this.owner.h0 + ":" + StringUtils.anchorTypeName(this.type);
    }
}
