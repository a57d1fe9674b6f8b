// Stand-in (stubs/) for Yamler's Config, on SnakeYAML: each field is a key (FIELD_IS_KEY), a nested
// Config a nested map, lists and maps as they are, @Comment/@Comments lines above their key.
package net.cubespace.Yamler.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class Config {

    protected transient File CONFIG_FILE;
    /**
     * This stub never reads CONFIG_MODE: each field is always keyed by its own name, whatever mode
     * is set, whereas Yamler uses the ConfigMode to decide how keys are formed.
     */
    protected transient ConfigMode CONFIG_MODE;

    /** Loads the file when it exists, then writes it back with every missing key added. */
    public void init() throws InvalidConfigurationException {
        if (CONFIG_FILE != null && CONFIG_FILE.exists()) {
            try {
                Object yaml = new Yaml().load(new String(Files.readAllBytes(CONFIG_FILE.toPath()), StandardCharsets.UTF_8));
                if (yaml != null)
                    load((Map<?, ?>) yaml);
            } catch (IOException | RuntimeException | IllegalAccessException e) {
                throw new InvalidConfigurationException("Could not load " + CONFIG_FILE, e);
            }
        }
        save();
    }

    public void save() throws InvalidConfigurationException {
        if (CONFIG_FILE == null)
            throw new InvalidConfigurationException("No file to save to", null);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Yaml yaml = new Yaml(options);
        StringBuilder text = new StringBuilder();
        try {
            for (Field field : fields()) {
                Comment comment = field.getAnnotation(Comment.class);
                Comments comments = field.getAnnotation(Comments.class);
                for (String line : comment != null ? new String[]{comment.value()} : comments != null ? comments.value() : new String[0])
                    text.append("# ").append(line).append('\n');
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put(field.getName(), plain(field.get(this)));
                text.append(yaml.dump(entry));
            }
            Files.write(CONFIG_FILE.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | IllegalAccessException e) {
            throw new InvalidConfigurationException("Could not save " + CONFIG_FILE, e);
        }
    }

    private void load(Map<?, ?> yaml) throws IllegalAccessException {
        for (Field field : fields()) {
            if (!yaml.containsKey(field.getName()))
                continue;
            Object value = yaml.get(field.getName());
            Object current = field.get(this);
            if (current instanceof Config && value instanceof Map)
                ((Config) current).load((Map<?, ?>) value);
            else
                field.set(this, value);
        }
    }

    private List<Field> fields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = getClass(); type != Config.class; type = type.getSuperclass())
            for (Field field : type.getDeclaredFields())
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
        return fields;
    }

    /** Turns a value into plain maps and lists, as YAML writes them. */
    private static Object plain(Object value) throws IllegalAccessException {
        if (value instanceof Config) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Field field : ((Config) value).fields())
                map.put(field.getName(), plain(field.get(value)));
            return map;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                map.put(entry.getKey(), plain(entry.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value)
                list.add(plain(element));
            return list;
        }
        return value;
    }
}
