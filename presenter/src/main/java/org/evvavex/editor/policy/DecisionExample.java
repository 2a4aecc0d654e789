package org.evvavex.editor.policy;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.evvavex.editor.policy.gui.checklist.CheckList;
import org.evvavex.editor.policy.gui.icon.IconRegistryConverter;
import org.evvavex.editor.policy.gui.icon.PolicyIconRegistry;
import org.evvavex.editor.policy.presenter.DecisionPresenter;
import org.evvavex.editor.policy.presenter.PolicyPresenter;
import org.evvavex.editor.policy.view.keystore.KeyStoreReader;
import org.evvavex.editor.policy.view.keystore.P12KeyStoreReader;
import org.evvavex.editor.policy.view.keystore.SCKeyStoreReader;
import org.evvavex.policy.Role;
import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.AuthorityBean;
import org.evvavex.policy.bean.DomainBean;
import org.evvavex.policy.bean.PartBeanFactory;
import org.evvavex.policy.bean.PolicyBean;
import org.evvavex.policy.bean.RoleAssignmentRuleBean;
import org.evvavex.policy.bean.TargetAccessRuleBean;
import org.evvavex.policy.bean.TargetBean;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;

/**
 * Example that tests access decisions against a small policy in one window. With the argument
 * {@code p12} or {@code smartcard} it lists the keys of a PKCS#12 key store or of a smart card
 * instead, and ends.
 */
public final class DecisionExample {

    /**
     * Not instantiated.
     */
    private DecisionExample() {
    }

    /**
     * Starts the example.
     *
     * @param args nothing, {@code p12} or {@code smartcard}
     * @throws Exception if the key store cannot be read
     */
    public static void main(String[] args) throws Exception {
        // Must run before anything loads the framework's ResourceMap.
        IconRegistryConverter.initialize();
        final ApplicationContext context = Application.getInstance().getContext();
        // The registry is created once, before the event thread uses it.
        final PolicyIconRegistry icons = PolicyIconRegistry.create(context);
        // Any other argument, or none, shows the window.
        if (args.length > 0 && "p12".equals(args[0])) {
            listKeys(new P12KeyStoreReader(context));
        } else if (args.length > 0 && "smartcard".equals(args[0])) {
            listKeys(new SCKeyStoreReader(context));
        } else {
            // The Swing components are built on the event thread.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    show(icons, createPolicy());
                }
            });
        }
    }

    /**
     * Prints each alias of the key store with its certificate's subject, then asks for the private
     * key of the first alias, and ends.
     *
     * @param reader reader of the key store
     * @throws Exception if the key store cannot be read
     */
    private static void listKeys(KeyStoreReader reader) throws Exception {
        Enumeration<String> aliases = reader.getAliases();
        String first = null;
        // A reader may give null aliases, as the smart card reader does without a provider. Then
        // "No key found." is printed.
        while (aliases != null && aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            System.out.println(alias + ": " + reader.getCertificate(alias).getSubjectX500Principal());
            // The first alias in the enumeration's order is kept.
            first = first == null ? alias : first;
        }
        if (first == null) {
            System.out.println("No key found.");
        } else {
            PrivateKey key = reader.getPrivateKey(first);
            // A null key is reported, not thrown.
            System.out.println(key == null ? "No private key given for " + first + "."
                    : "Private key of " + first + ": " + key.getAlgorithm());
        }
        // The dialogs leave the event thread running.
        System.exit(0);
    }

    /**
     * Creates a policy: one authority assigns the roles user and admin, admin is a superior of
     * user, and user may read the documents.
     *
     * @return the policy
     */
    private static PolicyBean createPolicy() {
        Role user = new Role("user");
        Role admin = new Role("admin");
        AuthorityBean authority = new AuthorityBean();
        authority.setIdentity(URI.create("urn:example:authority"));
        DomainBean staff = new DomainBean();
        staff.setIdentity(URI.create("urn:example:staff"));
        RoleAssignmentRuleBean assignment = new RoleAssignmentRuleBean();
        assignment.setAuthority(authority);
        assignment.setSubjectDomain(staff);
        // The authority assigns both roles, so admin is granted through the hierarchy alone.
        assignment.setRoles(new HashSet<Role>(Arrays.asList(user, admin)));

        ActionBean read = new ActionBean();
        read.setName("read");
        read.getParameters().add("page", Integer.class);
        DomainBean documents = new DomainBean();
        documents.setIdentity(URI.create("http://example.org/documents/"));
        TargetBean target = new TargetBean();
        target.setResourceDomain(documents);
        target.getActions().add(read);
        TargetAccessRuleBean access = new TargetAccessRuleBean();
        access.setTarget(target);
        access.getRoles().add(user);

        PolicyBean policy = new PolicyBean();
        policy.getRoleAssignmentRules().add(assignment);
        policy.getTargetAccessRules().add(access);
        // admin inherits read from user. No rule names admin directly.
        policy.getRoleHierarchies().put(admin, Collections.singleton(user));
        return policy;
    }

    /**
     * Shows the roles to check, the arguments of the action and the decision in one window.
     *
     * @param icons icon registry
     * @param policy policy
     */
    private static void show(PolicyIconRegistry icons, PolicyBean policy) {
        PolicyPresenter policyPresenter = new PolicyPresenter(policy, new PartBeanFactory());
        final DecisionPresenter decisionPresenter = new DecisionPresenter(policy, policyPresenter);

        CheckList<Role> roles = new CheckList<Role>(policyPresenter.getRolePool().getParts(),
                decisionPresenter.getSelectedRoles());
        roles.setVisibleRowCount(4);
        JTable arguments = new JTable(decisionPresenter.getParameterTableModel());
        // The label shows the icon of the policy type.
        final JLabel decision = new JLabel(icons.getIcon(PolicyBean.class));
        decision.setOpaque(true);
        PropertyChangeListener decisionListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                decision.setText(decisionPresenter.getDecisionText());
                decision.setBackground(decisionPresenter.getDecisionColor());
            }
        };
        decisionPresenter.addPropertyChangeListener(decisionListener);
        // The listener ignores its event. Calling it once with null shows the first decision
        // before any change.
        decisionListener.propertyChange(null);

        JFrame frame = new JFrame("Access decision");
        // Closing the window ends the program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(new JScrollPane(roles), BorderLayout.WEST);
        frame.add(new JScrollPane(arguments), BorderLayout.CENTER);
        frame.add(decision, BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
    }
}
