// Stand-in for the maker's view library JSON helper (com.youyi.yyviewsdklibrary.ArrayGson):
// reads a JSON array into a list of the given class through Gson.
package com.youyi.yyviewsdklibrary;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ArrayGson {
    public <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }
}
