package app.session;


/**
 * Default configuration object for the ChannelSession system.
 *
 * Holds a pre-built StateHolder that uses one DefaultTypeList for both of its lists.
 */
public abstract class DefaultConfig  {

    public static final StateHolder defaultConfig;

    static {
        DefaultTypeList typeList = new DefaultTypeList(false);
        defaultConfig = new StateHolder(
                RouteEditor.DEFAULT,

                typeList,


                typeList
        );
    }
}
