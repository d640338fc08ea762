package renvaNix;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Classe que contém métodos estáticos para mudar facilmente o foco entre
 * os componentes.
 */
public class VoxFoco 
{
	/**
	 * Devolve o componente que estava logo antes do atual.
	 * @param c O VoxComponent com o foco atual.
	 * @return O componente com o foco anterior.
	 */
	public static Component anterior(VoxComponent c)
	{
		// Uses the policy of the nearest focus cycle root, so traversal stays inside that window.
		// c must also be a Component.
		Container container = ((Component)c).getFocusCycleRootAncestor();
		FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
		// The policy may return null when no suitable component is found.
		return policy.getComponentBefore(container, (Component)c);
	}
	
	
	/**
	 * Devolve o componente que estava logo apos o atual.
	 * @param c O VoxComponent com o foco atual.
	 * @return O componente com o foco posterior.
	 */
	public static Component proximo(VoxComponent c)
	{
		Container container = ((Component)c).getFocusCycleRootAncestor();
		FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
		return policy.getComponentAfter(container, (Component)c);
	}
}
