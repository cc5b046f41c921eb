/**
 * Declares no members of its own, so an Element offers only what Loadable declares.
 */
public interface Element extends Loadable {

}
