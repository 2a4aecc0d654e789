/*
 * Collects the problems reported while a policy is validated and renders them as one text block,
 * one line per problem. reportProblem appends and clear empties the list, so a caller clears
 * before each validation, as PolicyPresenter.policyIsValid does. Each line is the part's simple
 * class name, a bracketed serial number for PartBean parts, then the localized message.
 */
package org.evvavex.editor.policy.presenter;

import java.util.ArrayList;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;
import org.evvavex.policy.Part;
import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.bean.PartBean;

public class PolicyProblemReporter implements PartProblemReporter {

    private class PartProblem {

        private Part part;
        private ProblemMessage message;
        private Object[] parameters;

        public PartProblem(Part part, ProblemMessage message, Object... parameters) {
            this.part = part;
            this.message = message;
            this.parameters = parameters;
        }

        public Part getPart() {
            return part;
        }

        public ProblemMessage getMessage() {
            return message;
        }

        public Object[] getParameters() {
            return parameters;
        }
    }
    /**
     * Kept in report order; duplicates are not merged, so a problem reported twice is rendered
     * twice.
     */
    ObservableList<PartProblem> reports = ObservableCollections.observableList(new ArrayList<PartProblem>());

    public void clear() {
        reports.clear();
    }

    public String renderString(ResourceMap resourceMap) {
        StringBuffer sb = new StringBuffer();
        for (PartProblem problem : reports) {
            // The newline goes before every entry but the first, so there is no trailing newline,
            // and no reports give an empty string.
            if (sb.length() > 0) {
                sb.append("\n");
            }
            String classname = problem.getPart().getClass().getName();
            // Gives the simple name: "a.b.ActionBean" becomes "ActionBean", and a name without a
            // dot stays whole because -1 + 1 is 0.
            classname = classname.substring(classname.lastIndexOf(".") + 1);
            sb.append(classname);
            if (problem.getPart() instanceof PartBean) {
                sb.append("[");
                sb.append(((PartBean) problem.getPart()).getSerialNumber().toString());
                sb.append("]");
            }
            sb.append(": ");
            String message = problem.getMessage().name();
            // The enum constant's name is the resource key; when the map has no entry, the raw
            // name is shown.
            String messageMapped = resourceMap.getString(message);
            sb.append(messageMapped == null ? message : messageMapped);
        }
        return sb.toString();
    }

    @Override
    public void reportProblem(Part part, ProblemMessage message, Object... parameters) {
        reports.add(new PartProblem(part, message, parameters));
    }
}
