/*
 * Holds a goal row for a linear solver: a constant plus a list of variables, each carrying nine
 * coefficients compared as one value with index 8 most significant. findEntering picks, among the
 * variables not excluded, the one whose coefficient vector is smallest in that order, provided its
 * highest non-zero coefficient is negative. updateFrom substitutes a constraint's definition into
 * the goal, folding scaled coefficients into the listed variables and dropping those that become
 * all zero. Every method reuses the single cursor Row as scratch, so its row field is left
 * pointing at the last variable visited.
 */
package app.solver;

import java.util.Arrays;

import analytics.EarphoneStateMapper;
import app.detail4.EarphoneMapper;
import viewmodel.ViewModelResolver;

public final class ConstraintSet extends Constraint {
    /**
     * Only the first size entries are live, and the array must exist before addRow is called.
     */
    public SolverVariable[] rows;
    /**
     * Scratch space for reordering rows, rebuilt whenever rows grows.
     */
    public SolverVariable[] sortBuffer;
    public int size;
    public Row cursor;

    public ConstraintSet(ViewModelResolver constraintWidgetManager) {
        super(constraintWidgetManager);
    }

    @Override // app.solver.Constraint
    public final SolverVariable findEntering(boolean[] excluded) {
        // Example: A has slot 8 = -1 and B has slot 8 = 0 and slot 7 = -5. A qualifies first; B is
        // then compared at slot 8, where 0 is not below -1, so A stays. A variable whose nine
        // slots are all zero, or whose highest non-zero slot is positive, never becomes the first
        // choice. A later variable equal in every slot to the current choice does not replace it.
        // The method returns null when nothing qualifies.
        int candidate = -1;
        outer:
        for (int index = 0; index < this.size; index++) {
            SolverVariable solverVariable = this.rows[index];
            if (!excluded[solverVariable.id]) {
                Row row = this.cursor;
                row.row = solverVariable;
                if (candidate == -1) {
                    // the first candidate needs a negative highest non-zero coefficient
                    int k = 8;
                    while (true) {
                        if (k < 0) {
                            continue outer;
                        }
                        float value = row.row.coefficients[k];
                        if (value > 0.0f) {
                            continue outer;
                        }
                        if (value < 0.0f) {
                            break;
                        }
                        k--;
                    }
                } else {
                    // later candidates must compare lower than the current one, highest coefficient first
                    SolverVariable current = this.rows[candidate];
                    // Any later winner also leads with a negative coefficient, since it is lower
                    // than the current choice at the first slot where the two differ.
                    int k = 8;
                    while (true) {
                        if (k < 0) {
                            continue outer;
                        }
                        float currentValue = current.coefficients[k];
                        float value = row.row.coefficients[k];
                        if (value == currentValue) {
                            k--;
                            continue;
                        }
                        if (value < currentValue) {
                            break;
                        }
                        continue outer;
                    }
                }
                candidate = index;
            }
        }
        if (candidate == -1) {
            return null;
        }
        return this.rows[candidate];
    }

    @Override // app.solver.Constraint
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override // app.solver.Constraint
    public final void updateFrom(LinearSystem linearSystem, Constraint constraint, boolean removeDefinition) {
        // The variable this constraint defines; a constraint that defines nothing leaves the goal
        // unchanged.
        SolverVariable solverVariable = constraint.variable;
        if (solverVariable == null) {
            return;
        }
        Constraint.Entries entries = constraint.entries;
        int currentSize = entries.getCurrentSize();
        for (int i = 0; i < currentSize; i++) {
            SolverVariable variable = entries.getVariable(i);
            float value = entries.getValue(i);
            Row row = this.cursor;
            row.row = variable;
            float[] coefficients = solverVariable.coefficients;
            // A variable already present accumulates: each slot gains the defining coefficient
            // times the entry value. Example: slot 0 holding -1, with a defining coefficient of 2
            // and a value of 0.5, becomes 0. Slots whose magnitude falls under 0.0001 are snapped
            // to zero, and a variable left with nine zeros is removed.
            if (variable.inSystem) {
                boolean allZero = true;
                for (int k = 0; k < 9; k++) {
                    float[] rowCoefficients = row.row.coefficients;
                    rowCoefficients[k] = coefficients[k] * value + rowCoefficients[k];
                    if (Math.abs(rowCoefficients[k]) < 0.0001f) {
                        row.row.coefficients[k] = 0.0f;
                    } else {
                        allZero = false;
                    }
                }
                if (allZero) {
                    removeRow(row.row);
                }
            } else {
                // A new variable has its slots overwritten with the scaled coefficients, with tiny
                // results snapped to zero, and is then added.
                for (int k = 0; k < 9; k++) {
                    float coefficient = coefficients[k];
                    if (coefficient != 0.0f) {
                        float scaled = coefficient * value;
                        if (Math.abs(scaled) < 0.0001f) {
                            scaled = 0.0f;
                        }
                        row.row.coefficients[k] = scaled;
                    } else {
                        row.row.coefficients[k] = 0.0f;
                    }
                }
                addRow(variable);
            }
            // The constant is accumulated once per entry, scaled by that entry's value.
            this.constant = constraint.constant * value + this.constant;
        }
        // The substituted variable is removed last, after its definition has been spread over the
        // others.
        removeRow(solverVariable);
    }

    /**
     * Appends without checking for duplicates, so callers pass only variables not yet in the
     * system, as updateFrom does by checking inSystem. When rows is full it doubles in length, and
     * sortBuffer is rebuilt at twice that new length.
     */
    public final void addRow(SolverVariable solverVariable) {
        int newSize = this.size + 1;
        SolverVariable[] solverVariableArr = this.rows;
        if (newSize > solverVariableArr.length) {
            SolverVariable[] copyOf = Arrays.copyOf(solverVariableArr, solverVariableArr.length * 2);
            this.rows = copyOf;
            this.sortBuffer = Arrays.copyOf(copyOf, copyOf.length * 2);
        }
        SolverVariable[] solverVariableArr2 = this.rows;
        int last = this.size;
        solverVariableArr2[last] = solverVariable;
        int grown = last + 1;
        this.size = grown;
        if (grown > 1 && solverVariableArr2[last].id > solverVariable.id) {
            for (int i = 0; i < this.size; i++) {
                this.sortBuffer[i] = this.rows[i];
            }
            Arrays.sort(this.sortBuffer, 0, this.size, new IndexComparator());
            for (int i = 0; i < this.size; i++) {
                this.rows[i] = this.sortBuffer[i];
            }
        }
        solverVariable.inSystem = true;
        solverVariable.addReference(this);
    }

    /**
     * Removes only the first occurrence, shifting later entries one place left so their order is
     * kept, and clears inSystem. A variable not in the list leaves everything unchanged, including
     * its inSystem flag.
     */
    public final void removeRow(SolverVariable solverVariable) {
        int i = 0;
        while (true) {
            if (i >= this.size) {
                break;
            }
            if (this.rows[i] == solverVariable) {
                while (true) {
                    int count = this.size;
                    if (i >= count - 1) {
                        this.size = count - 1;
                        solverVariable.inSystem = false;
                        break;
                    } else {
                        SolverVariable[] solverVariableArr = this.rows;
                        int next = i + 1;
                        solverVariableArr[i] = solverVariableArr[next];
                        i = next;
                    }
                }
            } else {
                i++;
            }
        }
    }

    @Override // app.solver.Constraint
    public final String toString() {
        // Prints the constant, then the coefficient list of each variable through the cursor.
        String str = " goal -> (" + this.constant + ") : ";
        for (int i = 0; i < this.size; i++) {
            Row row = this.cursor;
            row.row = this.rows[i];
            str = str + row + " ";
        }
        return str;
    }

    public final class Row {
        public SolverVariable row;

        @Override
        public final String toString() {
            String str = "[ ";
            // A null row skips the coefficient list.
            if (this.row != null) {
                for (int i = 0; i < 9; i++) {
                    str = EarphoneMapper.newBuilder(str).append(this.row.coefficients[i]).append(" ").toString();
                }
            }
            return EarphoneStateMapper.appendPair(str, "] ").append(this.row).toString();
        }
    }
}
