package cn.galladex.deep.seek.lib.command;

import cn.galladex.deep.seek.lib.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the support library (stubs/): the completions of a sub-command, one step an argument.
 */
public class HandyTab {

    private final List<Function<String[], List<String>>> steps = new ArrayList<>();

    public HandyTab next(Function<String[], List<String>> step) {
        steps.add(step);
        return this;
    }

    /**
     * A step that offers the text of a language key as a hint.
     */
    public HandyTab nextLang(String langKey) {
        return next(args -> List.of(BaseUtil.getLangMsg(langKey)));
    }

    /**
     * The completions of args[index + 1], the index-th argument after the sub-command.
     */
    public List<String> complete(int index, String[] args) {
        return index < steps.size() ? steps.get(index).apply(args) : new ArrayList<>();
    }
}
