// Stand-in for Minecraft's Component: chat text, literal or looked up by key in the loaded lang files.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class Component {
    /** en_us texts by key, filled by the host from assets/<modid>/lang/en_us.json. */
    public static final Map<String, String> LANG = new HashMap<>();

    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private Component(final String text, final boolean translatable, final Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    /** literal */
    public static Component m_237113_(final String text) {
        return new Component(text, false, new Object[0]);
    }

    /** translatable, with arguments */
    public static Component m_237110_(final String key, final Object... args) {
        return new Component(key, true, args);
    }

    /** translatable */
    public static Component m_237115_(final String key) {
        return m_237110_(key);
    }

    /** withStyle: the console shows no colour, so the text stays as it is. */
    public Component m_130940_(final ChatFormatting style) {
        return this;
    }

    /** The text a player reads: an unknown key shows as itself. */
    public String getString() {
        return translatable ? String.format(LANG.getOrDefault(text, text), args) : text;
    }
}
