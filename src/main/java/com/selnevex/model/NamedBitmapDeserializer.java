/*
 * Lets Gson write a NamedBitmap as just its name and rebuild it by loading the app drawable of
 * that name. serialize emits the name as a JSON string; deserialize reads that string, resolves it
 * to a drawable resource ID in the app's own package, and decodes the bitmap, so a round trip only
 * restores images whose names exist as drawables.
 */
package com.selnevex.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class NamedBitmapDeserializer implements JsonDeserializer<NamedBitmap>, JsonSerializer<NamedBitmap> {

    Context context;
    Resources resources;
    public NamedBitmapDeserializer(Context context){
        this.resources = context.getResources();
        this.context = context;
    }

    @Override
    public JsonElement serialize(NamedBitmap src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getName());
    }

    @Override
    public NamedBitmap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // this.context is the Android Context kept by the constructor; the Gson context parameter
        // shadows the field inside this method.
        int id = resources.getIdentifier(json.getAsString(),"drawable", this.context.getPackageName());
        return new NamedBitmap(json.getAsString(), BitmapFactory.decodeResource(resources, id));
    }

}
