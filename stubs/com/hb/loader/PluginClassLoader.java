// Stands in for the hb plug-in framework's class loader that looks classes up in the loaded plug-ins.
package com.hb.loader;

import com.hb.model.LoadedPlugin;
import com.meldelia.PluginLoader;

public class PluginClassLoader extends ClassLoader {

    public PluginClassLoader() {
        super(ClassLoader.getSystemClassLoader().getParent());
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        String pkg = PluginLoader.classToPlugin == null ? null : PluginLoader.classToPlugin.get(name);
        LoadedPlugin plugin = PluginLoader.findBundleByPackage(pkg);
        if (plugin != null && plugin.classLoader != null) {
            return plugin.classLoader.loadClass(name);
        }
        throw new ClassNotFoundException(name);
    }
}
